/*
 * Receives the result of loading the ad configuration and, if it is usable, starts the WindMill ad
 * SDK before passing control to an InitCallback such as the interstitial or rewarded load
 * callbacks. Each failure path first stores its message in LoginCallback and then forwards the
 * stored message, so the init error message is always set when the callback hears of a failure. On
 * success it stores the placement list, configures and starts the SDK, marks it initialized,
 * starts preloading, and only then calls onSuccess.
 */
package soldavio.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.windmill.sdk.WindMillAd;

import soldavio.archive.AppConfig;
import soldavio.loginrecord.Notice;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.sdklistener.AdConfigLoader;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

/**
 * Sigmob SDK 初始化广告的回调接口类
 */
public class SigmobInitCallback implements AdConfigLoader.AdConfigCallback {

    /**
     * ======================================================================
     *
     * 成员变量
     */

    public final LoginCallback loginCallback;
    public final Activity activity;
    /**
     * May be null; every call to it is guarded, so init can also run with no follow-up step.
     */
    public final LoginCallback.InitCallback callback;

    public SigmobInitCallback(LoginCallback loginCallback, Activity activity,
                              LoginCallback.InitCallback callback) {
        this.loginCallback = loginCallback;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * ======================================================================
     *
     * 广告参数接口
     */

    @Override
    public void onFailure(int code, String msg) {
        // The message is stored before the callback runs, so the callback and any later reader see
        // the same text.
        LoginCallback.setInitErrorMessage(loginCallback, msg);
        if (callback != null) {
            callback.onFailure(LoginCallback.getInitErrorMessage(loginCallback));
        }
    }

    @Override
    public void onSuccess(AppConfig appConfig) {
        // TextUtils.isEmpty treats both null and "" as missing, and either one ends init with the
        // app-id resource message.
        if (TextUtils.isEmpty(appConfig.getAppId())) {
            LoginCallback.setInitErrorMessage(loginCallback,
                    ResourceStrings.getString(activity, "joy_string_tips_sigmob_appid_config_null"));
            if (callback != null) {
                callback.onFailure(LoginCallback.getInitErrorMessage(loginCallback));
            }
            return;
        }
        // An empty placement list also stops init before the SDK is touched, so the initialized
        // flag is not set on this path.
        if (appConfig.getAdvPlacementModelList().size() <= 0) {
            LoginCallback.setInitErrorMessage(loginCallback,
                    ResourceStrings.getString(activity, "joy_string_tips_sigmob_placement_id_config_null"));
            if (callback != null) {
                callback.onFailure(LoginCallback.getInitErrorMessage(loginCallback));
            }
            return;
        }
        LoginCallback.setPlacementIds(loginCallback, appConfig.getAdvPlacementModelList());
        //初始化 sdk
        WindMillAd windMillAd = WindMillAd.sharedAds();
        UserLoginRecord userLoginRecord = Notice.getUserLoginRecord(activity);
        // With no login record the SDK is told the user is an adult; otherwise the record's own
        // adult flag is passed on.
        if (null != userLoginRecord) {
            windMillAd.setAdult(userLoginRecord.isAdult());
        } else {
            windMillAd.setAdult(true);
        }
        windMillAd.setPersonalizedAdvertisingOn(true);
        windMillAd.startWithAppId(activity, appConfig.getAppId());
        // Marked right after startWithAppId and before preloading, so preloadAds and the
        // callback's ad load both see the SDK as initialized.
        LoginCallback.setSdkInitialized(loginCallback, true);
        Logger.i("sigmob sdk has call init");
        LoginCallback.preloadAds(loginCallback, activity);
        // onSuccess runs last, after preloading has started, so an on-demand load begins only once
        // the SDK is fully set up.
        if (callback != null) {
            callback.onSuccess();
        }
    }

}
