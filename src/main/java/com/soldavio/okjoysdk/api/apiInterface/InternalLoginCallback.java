/*
 * Receives the user from a token login through LoginCallbackHolder and starts the activation
 * check, which continues in LoginFlowCallback; nothing happens when the game has registered no
 * login listener.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.activation2.ActivationHelper;
import soldavio.ads.LoginCallback;
import soldavio.sdklistener.SdkListeners;

public class InternalLoginCallback implements LoginCallback<SoldaVioUserModel> {
    public final SoldaVioSdkInterfaceImpl impl;
    public final Activity activity;

    public InternalLoginCallback(SoldaVioSdkInterfaceImpl implInstance, Activity activity) {
        this.impl = implInstance;
        this.activity = activity;
    }

    @Override
    public void onSuccess(SoldaVioUserModel user) {
        // Without a login listener the user is dropped here, so activation, saving and the
        // anti-addiction step never run.
        if (SdkListeners.loginListener != null) {
            SoldaVioLogUtil.d("内部登录回调汇总 insideLoginListener onSuccess");
            ActivationHelper.checkActivation(activity, user.getUserId(), new LoginFlowCallback(this, user));
        }
    }
}
