/*
 * Supplies the online code that each heartbeat sends to the server. A code already held in
 * SdkConfig.onlineCode is returned right away; otherwise one is requested from the server and
 * stored there for later beats, until something empties that field again.
 */
package soldavio.antiaddiction;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.login.SdkConfig;
import soldavio.response.VerifyResponse;

// 拉取在线验证码类
public class OnlineVerifier {

    public static void fetchOnlineCode(Context context, String playerId, OnlineVerifyListener listener) {
        // TextUtils.isEmpty treats both null and "" as no cached code, so either triggers a
        // request.
        if (!TextUtils.isEmpty(SdkConfig.onlineCode)) {
            if (listener != null) {
                listener.onSuccess2(SdkConfig.onlineCode);
            }
            return;
        }
        // The result is delivered asynchronously through the listener; on the cached path it is
        // delivered before this method returns.
        SdkApi.verifyOnline(context, playerId, new ValueCallback<VerifyResponse>() {
            @Override
            public void onSuccess(VerifyResponse onlineCodeResponse) {
                // 记录在线验证码
                SdkConfig.onlineCode = onlineCodeResponse.getData().getCode();
                // The code is stored before the listener runs, so a beat started from the listener
                // already finds it cached.
                if (listener != null) {
                    listener.onSuccess2(onlineCodeResponse.getData().getCode());
                }
            }
            @Override
            public void onFail(int code, String msg) {
                // Nothing is cached on failure, so the next call requests the code again.
                SoldaVioLogUtil.e("获取在线验证码失败：code == " + code + " message == " + msg);
                if (listener != null) {
                    listener.onFail2(msg);
                }
            }
        });
    }

    public interface OnlineVerifyListener {
        void onSuccess2(String mySecurityCode);

        void onFail2(String msg);
    }
}
