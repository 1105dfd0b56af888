/*
 * Supplies the online verify code and caches it in the static SdkConfig.onlineVerifyCode. A
 * non-empty cached value goes back at once on the calling thread. Otherwise the code is fetched
 * through ActivationApi and stored before the callback runs.
 */
package soldavio.login;

import android.content.Context;
import android.text.TextUtils;

import soldavio.config.SdkConfig;
import soldavio.model.OnlineCodeResponse;
import soldavio.role.ActivationApi;
import soldavio.role.ApiCallback;
import soldavio.util.Logger;

public class OnlineVerifyHelper {

    /**
     * 获取在线验证码
     *
     * @param context
     * @param userId
     * @param callback
     */
    public static void getOnlineVerifyCode(Context context, String userId, final VerifyCodeCallback callback) {
        // TextUtils.isEmpty treats both null and "" as no code, so clearing the field to "" forces
        // a new request.
        if (!TextUtils.isEmpty(SdkConfig.onlineVerifyCode)) {
            if (callback != null) {
                callback.onCodeReady(SdkConfig.onlineVerifyCode);
            }
        } else {
            ActivationApi.requestOnlineCode(context, userId, new ApiCallback<OnlineCodeResponse>() {
                @Override
                public void onSuccess(OnlineCodeResponse response) {
                    // The code is cached before the callback so that later heartbeats reuse it
                    // instead of requesting again.
                    SdkConfig.onlineVerifyCode = response.getData().getOnlineCode();
                    if (callback != null) {
                        callback.onCodeReady(response.getData().getOnlineCode());
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    // A failed request leaves the cache unset, so the next call tries the server
                    // again.
                    Logger.e("获取在线验证码失败：" + "code == " + code + " message == " + message);
                    if (callback != null) {
                        callback.onError(message);
                    }
                }
            });
        }
    }

    public interface VerifyCodeCallback {
        void onCodeReady(String code);

        void onError(String message);
    }

}
