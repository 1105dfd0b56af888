/*
 * Fetches the game's extended settings from the server and copies the WeChat, QQ and TapTap values
 * into SdkConfig.
 */
package soldavio.ready;

import android.content.Context;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.login.SdkConfig;
import soldavio.response.SdkConfigResponse;

/**
 * 登录前拉取游戏扩展配置（微信、QQ、TapTap 的应用参数），存入 SdkConfig 后回调 onReady；
 * 拉取失败时沿用已有配置
 */
public class SdkReadyChecker {

    public interface ReadyCallback {
        void onReady();
    }

    public static void check(Context context, final ReadyCallback callback) {
        SdkApi.getGameExtends(context, new ValueCallback<SdkConfigResponse>() {
            @Override
            public void onSuccess(SdkConfigResponse response) {
                // With no data, the previous SdkConfig values stay. When data is present, all four
                // fields are replaced, even if null.
                if (response.data != null) {
                    SdkConfig.wxAppId = response.data.wxappid;
                    SdkConfig.qqAppId = response.data.qqappid;
                    SdkConfig.tapClientId = response.data.taptapclientid;
                    SdkConfig.tapClientToken = response.data.taptapclienttoken;
                }
                // onReady runs on success and on failure alike, so the caller always continues.
                // Only the values it finds in SdkConfig differ.
                callback.onReady();
            }

            @Override
            public void onFail(int code, String msg) {
                SoldaVioLogUtil.e("获取游戏扩展配置失败，code = " + code + " message = " + msg);
                callback.onReady();
            }
        });
    }
}
