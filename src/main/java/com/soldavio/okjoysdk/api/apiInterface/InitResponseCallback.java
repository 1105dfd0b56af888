/*
 * Handles the server's init reply. A status of "0" shows the server message, or a fallback string
 * when it is empty, in a dialog whose confirm exits. Otherwise it marks the SDK initialized,
 * replays a login requested earlier, loads the image, reports activation, records the
 * anti-addiction switch and notifies the game's init listener. A failed request shows the message
 * in a dialog whose confirm calls init again. Every Activity access goes through
 * afterConsentCallback.privacyCallback.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.actiontrack.ActionTracker;
import soldavio.api.ValueCallback;
import soldavio.sdklistener.SdkListeners;
import soldavio.login.SdkConfig;
import soldavio.response.InitResponse;
import soldavio.activation.ActivationReporter;
import soldavio.uc.ImageLoader;
import soldavio.config.AdConfigHelper;

public class InitResponseCallback implements ValueCallback<InitResponse> {
    /**
     * Link back up the chain; its privacyCallback supplies the Activity, the impl and the init
     * model.
     */
    public final InitAfterConsentCallback afterConsentCallback;

    public InitResponseCallback(InitAfterConsentCallback initAfterConsentCallback) {
        this.afterConsentCallback = initAfterConsentCallback;
    }

    @Override
    public void onSuccess(InitResponse response) {
        SoldaVioLogUtil.d("初始化成功");
        // Status "0" returns early, so no SdkConfig flag changes and the init listener is not
        // notified.
        if (response.getData().getStatus().equals("0")) {
            SoldaVioLogUtil.d("初始化状态：关闭");
            String message = response.getData().getMessage();
            if (TextUtils.isEmpty(message)) {
                message = SoldaVioResourcesUtil.getString(afterConsentCallback.privacyCallback.activity, "joy_string_tips_ban_login");
            }
            SoldaVioLogUtil.e(message);
            SoldaVioCustomTipsDialog soldaVioCustomTipsDialog = new SoldaVioCustomTipsDialog(afterConsentCallback.privacyCallback.activity);
            soldaVioCustomTipsDialog.setContent(message).show();
            // The listener is attached after show(); confirming passes the Activity to
            // ThemeUtil.exitApp.
            soldaVioCustomTipsDialog.setListener(new ExitOnConfirmListener(this));
            return;
        }
        SoldaVioLogUtil.d("初始化状态：开启");
        // Because the flag is checked first, a later success, for example after a retry, does not
        // start the pending login a second time.
        if (!SdkConfig.initialized) {
            SdkConfig.initialized = true;
            if (SdkConfig.loginRequested) {
                SoldaVioLogUtil.d("调用初始化之前已调用登录，现已初始化成功，自动调用登录");
                final PrivacyConsentCallback privacyCallback = afterConsentCallback.privacyCallback;
                privacyCallback.impl.login(privacyCallback.activity);
            }
        }
        SdkConfig.imageUrl = response.getData().getImageUrl();
        ImageLoader.load(afterConsentCallback.privacyCallback.activity, SdkConfig.imageUrl, null);
        final String adConfig = AdConfigHelper.getAdConfig(afterConsentCallback.privacyCallback.activity);
        ActivationReporter.reportInit(afterConsentCallback.privacyCallback.activity, adConfig);
        ActionTracker adSdkAction = SoldaVioSdkApplication.adSdkAction;
        if (adSdkAction != null) {
            adSdkAction.activateApp(afterConsentCallback.privacyCallback.activity);
        }
        String str;
        // Only the exact string "1" enables anti-addiction; null, empty, "0" or any other value
        // turns it off.
        if (!TextUtils.isEmpty(response.getData().getAntiAddiction()) && response.getData().getAntiAddiction().equals("1")) {
            SdkConfig.antiAddictionEnabled = true;
            str = "防沉迷已开启";
        } else {
            SdkConfig.antiAddictionEnabled = false;
            str = "防沉迷已关闭";
        }
        SoldaVioLogUtil.d(str);
        // The game's init listener hears only this success path; the closed status and failures
        // are reported through dialogs instead.
        if (SdkListeners.initListener != null) {
            SdkListeners.initListener.onSuccess(new SoldaVioSdkInitCallBackModel(SoldaVioResourcesUtil.getString(afterConsentCallback.privacyCallback.activity, "joy_string_tips_init_success")));
        }
    }

    @Override
    public void onFail(int code, String message) {
        SoldaVioLogUtil.e("初始化失败，code = " + code + " message = " + message);
        SoldaVioCustomTipsDialog soldaVioCustomTipsDialog = new SoldaVioCustomTipsDialog(afterConsentCallback.privacyCallback.activity);
        soldaVioCustomTipsDialog.setContent(message).show();
        soldaVioCustomTipsDialog.setListener(new RetryInitDialogListener(this));
    }
}
