/*
 * Receives the privacy dialog result for init. Agreeing notifies StartupHelper and runs the
 * consent check, which continues into SDK init through InitAfterConsentCallback. Refusing logs the
 * refusal and passes the Activity to ThemeUtil.exitApp.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Context;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.consent.ConsentChecker;
import soldavio.privacy.PrivacyManager;
import soldavio.startup.StartupHelper;
import soldavio.utils.ThemeUtil;

public class PrivacyConsentCallback implements PrivacyManager.PrivacyCallback {
    public final SoldaVioSdkInterfaceImpl impl;
    public final Activity activity;
    /**
     * Kept so that RetryInitDialogListener can call init again with the same model after a failed
     * init request.
     */
    public final SoldaVioSdkInitModel initModel;

    public PrivacyConsentCallback(SoldaVioSdkInterfaceImpl implInstance, Activity activity, SoldaVioSdkInitModel initModel) {
        this.impl = implInstance;
        this.activity = activity;
        this.initModel = initModel;
    }

    @Override
    public void onAgree() {
        StartupHelper.onPrivacyAgreed(activity);
        ConsentChecker.check(activity, new InitAfterConsentCallback(this));
    }

    @Override
    public void onRefuse() {
        SoldaVioLogUtil.d("用户拒绝同意隐私协议，退出游戏");
        ThemeUtil.exitApp((Context) activity);
    }
}
