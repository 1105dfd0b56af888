/*
 * Reacts to the activation check for a logged-in user. When activation is skipped, it reports the
 * registration, fetches an online code, saves the user and runs the anti-addiction login, which
 * continues in LoginResultCallback. An error shows a toast. A cancel deletes the stored user,
 * clears the session and reopens the login screen without a transition animation.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.content.Intent;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import soldavio.activation2.ActivationHelper;
import soldavio.antiaddiction.AntiAddiction;
import soldavio.antiaddiction.OnlineVerifier;
import soldavio.login.SdkConfig;
import soldavio.activation.ActivationReporter;
import soldavio.config.AdConfigHelper;

public class LoginFlowCallback implements ActivationHelper.ActivationCallback {
    public final InternalLoginCallback internalLoginCallback;
    public final SoldaVioUserModel user;

    public LoginFlowCallback(InternalLoginCallback internalLoginCallback, SoldaVioUserModel soldaVioUserModel) {
        this.internalLoginCallback = internalLoginCallback;
        this.user = soldaVioUserModel;
    }

    @Override
    public void onSkipped() {
        final String adConfig = AdConfigHelper.getAdConfig(internalLoginCallback.activity);
        ActivationReporter.reportUserRegister(internalLoginCallback.activity, adConfig, user.getUserId());
        OnlineVerifier.fetchOnlineCode(internalLoginCallback.activity, user.getUserId(), null);
        // The user is saved before the anti-addiction step, so LoginResultCallback.onOffline can
        // read it back for a token re-login.
        SoldaVioCurrentUserManager.saveUser(internalLoginCallback.activity, user);
        AntiAddiction.onUserLogin(internalLoginCallback.activity, user, new LoginResultCallback(this));
    }

    @Override
    public void onError(String message) {
        Toast.makeText(internalLoginCallback.activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        // With the stored user deleted, TokenLoginCallback finds no token on the next login and
        // shows the login screen.
        SoldaVioCurrentUserManager.deleteUser(internalLoginCallback.activity);
        SdkConfig.loginSession = "";
        Intent intent = new Intent(internalLoginCallback.activity, SoldaVioLoginActivity.class);
        internalLoginCallback.activity.startActivity(intent);
        internalLoginCallback.activity.overridePendingTransition(0, 0);
    }
}
