/*
 * Finishes login once anti-addiction accepts the user. onVerified marks the SDK logged in and
 * stores account or phone-code logins that were not token logins. It starts ads, fetches a missing
 * phone number, fires tracking events, shows the float view and connects the socket. It then tells
 * the game's login and real-name listeners and repairs orders. onOffline either retries by token
 * with the stored user or logs out.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.text.TextUtils;

import com.soldavio.okjoysdk.ad.manager.SoldaVioAdPlayManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.actiontrack.ActionTracker;
import soldavio.antiaddiction.AntiAddiction;
import soldavio.api.SdkApi;
import soldavio.store.UserLoginDao;
import soldavio.floatview.FloatViewManager;
import soldavio.sdklistener.SdkListeners;
import soldavio.login.SdkConfig;
import soldavio.notify.UserLoginNotifier;
import soldavio.order.OrderRepairManager;
import soldavio.socket.WebSocketManager;

public class LoginResultCallback implements AntiAddiction.AntiAddictionCallback {
    /**
     * Parent link. Its user is the one from the token login, while onVerified also receives a user
     * from anti-addiction, and the two are read for different fields.
     */
    public final LoginFlowCallback loginFlowCallback;

    public LoginResultCallback(LoginFlowCallback loginFlowCallback) {
        this.loginFlowCallback = loginFlowCallback;
    }

    @Override
    public void onVerified(SoldaVioUserModel user) {
        SdkConfig.isLoggedIn = true;
        // Only phone-code and account logins that did not come from a token are inserted into
        // UserLoginDao; a token login arrives with isTokenLogin true and is skipped.
        if ((user.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE
                || user.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT)
                && !loginFlowCallback.user.isTokenLogin()) {
            UserLoginDao.insert(loginFlowCallback.internalLoginCallback.activity, user);
        }
        SoldaVioAdPlayManager.initAd(loginFlowCallback.internalLoginCallback.activity);
        // With no phone, PhoneFetchCallback fills it in and saves the user; the rest of this
        // method does not wait for that reply.
        if (TextUtils.isEmpty(user.getPhone())) {
            SdkApi.getUserInfo(loginFlowCallback.internalLoginCallback.activity, user.getUserName(),
                    new PhoneFetchCallback(this, user));
        }
        ActionTracker adSdkAction = SoldaVioSdkApplication.adSdkAction;
        if (adSdkAction != null) {
            adSdkAction.onActivateFailed(loginFlowCallback.user.getUserId());
        }
        // An isNew of "1" sends a register event; otherwise a login event is sent.
        if (loginFlowCallback.user.getIsNew().equals("1")) {
            ActionTracker registerAction = SoldaVioSdkApplication.adSdkAction;
            if (registerAction != null) {
                registerAction.registerEvent(loginFlowCallback.internalLoginCallback.activity);
            }
        } else {
            ActionTracker loginAction = SoldaVioSdkApplication.adSdkAction;
            if (loginAction != null) {
                loginAction.loginEvent(loginFlowCallback.internalLoginCallback.activity);
            }
        }
        UserLoginNotifier.notify(loginFlowCallback.internalLoginCallback.activity, loginFlowCallback.user, new NoOpBannerCallback(this));
        // The float view is shown only when it is not already showing, so a repeated login does
        // not call show again.
        if (!FloatViewManager.isShowing()) {
            FloatViewManager.show(loginFlowCallback.internalLoginCallback.activity);
        }
        WebSocketManager.getInstance().connect();
        // The login model carries the id, name, vsign and time of the token-login user, not of the
        // anti-addiction user.
        SoldaVioSdkLoginCallBackModel soldaVioSdkLoginCallBackModel = new SoldaVioSdkLoginCallBackModel(loginFlowCallback.user.getUserId(), loginFlowCallback.user.getUserName(),
                loginFlowCallback.user.getVsign(), loginFlowCallback.user.getTime());
        if (SdkListeners.loginListener != null) {
            SdkListeners.loginListener.onSuccess(soldaVioSdkLoginCallBackModel);
        }
        if (user != null) {
            // Age is parsed as an int, or 0 when empty; for example "18" gives 18.
            int parseInt = !TextUtils.isEmpty(user.getAge()) ? Integer.parseInt(user.getAge()) : 0;
            SoldaVioSdkRealNameCallBackModel soldaVioSdkRealNameCallBackModel = new SoldaVioSdkRealNameCallBackModel(user.isReal(), user.isAdult(), parseInt);
            if (SdkListeners.realNameListener != null) {
                SdkListeners.realNameListener.onSuccess(soldaVioSdkRealNameCallBackModel);
            }
        } else {
            int parseInt2 = !TextUtils.isEmpty(loginFlowCallback.user.getAge()) ? Integer.parseInt(loginFlowCallback.user.getAge()) : 0;
            SoldaVioSdkRealNameCallBackModel soldaVioSdkRealNameCallBackModel2 = new SoldaVioSdkRealNameCallBackModel(loginFlowCallback.user.isReal(), loginFlowCallback.user.isAdult(), parseInt2);
            if (SdkListeners.realNameListener != null) {
                SdkListeners.realNameListener.onSuccess(soldaVioSdkRealNameCallBackModel2);
            }
        }
        OrderRepairManager.repairUserOrders(loginFlowCallback.internalLoginCallback.activity, loginFlowCallback.user.getUserId());
    }

    @Override
    public void onOffline(String message, boolean clear) {
        SoldaVioLogUtil.e(message);
        // A false clear with a stored user that has both a token and a name starts a fresh token
        // login with keepFloat false; every other case falls through to logout.
        if (!clear) {
            SoldaVioLogUtil.d("clear == 0");
            SoldaVioUserModel user = SoldaVioCurrentUserManager.getUser(loginFlowCallback.internalLoginCallback.activity);
            if (user != null && !TextUtils.isEmpty(user.getToken()) && !TextUtils.isEmpty(user.getUserName())) {
                SoldaVioLogUtil.d("用户点击重新登录，自动token登录");
                SdkConfig.loginSession = "";
                InternalLoginCallback internalLoginCallback = loginFlowCallback.internalLoginCallback;
                SoldaVioSdkInterfaceImpl.loginUser(internalLoginCallback.impl, internalLoginCallback.activity, user, false);
                return;
            }
        }
        SoldaVioSdkInterfaceImpl impl = loginFlowCallback.internalLoginCallback.impl;
        // Logout uses the impl's current Activity, which may be newer than the one held in this
        // chain.
        impl.logout(SoldaVioSdkInterfaceImpl.getActivity(impl));
    }
}
