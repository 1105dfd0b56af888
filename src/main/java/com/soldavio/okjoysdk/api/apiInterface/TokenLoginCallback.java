/*
 * Decides how login continues once the float view check is done. A stored user with both a token
 * and a user name logs in by token through the impl. The exception is a TapTap user without an
 * open id while the TapTap anti-addiction flag is "1". Every other case opens the login screen.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;

import soldavio.floatview.FloatViewManager;
import soldavio.config.AdConfigHelper;

/**
 * Chooses between token login and the login screen. keepFloat comes from FloatViewManager.check
 * and is passed on as the "keepFloat" extra either way.
 */
public class TokenLoginCallback implements FloatViewManager.CheckCallback {
    /**
     * Parent link that supplies the impl and the Activity passed to login.
     */
    public final SdkReadyCallback sdkReadyCallback;

    public TokenLoginCallback(SdkReadyCallback sdkReadyCallback) {
        this.sdkReadyCallback = sdkReadyCallback;
    }

    @Override
    public void onTokenCheck(boolean keepFloat) {
        Intent intent;
        Bundle bundle;

        // The stored user is deleted by clearLoginState and by a failed token login; in either
        // case this finds none and the login screen opens.
        SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(sdkReadyCallback.activity);
        if (user != null && !TextUtils.isEmpty(user.getToken()) && !TextUtils.isEmpty(user.getUserName())) {
            String tapFlag = AdConfigHelper.getTapAntiAddictionFlag(sdkReadyCallback.activity);
            // Example: a flag of "1", the TapTap login type and an empty open id give the login
            // screen; a flag of "0" with the same user goes to token login.
            if (tapFlag.equalsIgnoreCase("1") && user.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP && TextUtils.isEmpty(user.getTapOpenId())) {
                // TapTap user without an open id: show the login screen instead of logging in by token
                intent = new Intent(sdkReadyCallback.activity, SoldaVioLoginActivity.class);
                bundle = new Bundle();
            } else {
                SoldaVioLogUtil.d("token登录");
                SoldaVioSdkInterfaceImpl.loginUser(sdkReadyCallback.impl, sdkReadyCallback.activity, user, keepFloat);
                return;
            }
        } else {
            intent = new Intent(sdkReadyCallback.activity, SoldaVioLoginActivity.class);
            bundle = new Bundle();
        }
        // Both login-screen branches share these lines, and the transition animation is turned
        // off.
        bundle.putBoolean("keepFloat", keepFloat);
        intent.putExtras(bundle);
        sdkReadyCallback.activity.startActivity(intent);
        sdkReadyCallback.activity.overridePendingTransition(0, 0);
    }
}
