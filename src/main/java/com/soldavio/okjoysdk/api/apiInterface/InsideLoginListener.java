/*
 * Sends a user activation POST request when a login succeeds, but only if a global login listener
 * is set. The request's callback wraps a UserActivationRecorder, which in turn holds a
 * LoginSuccessHandler built from this listener and the login result.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;

import soldavio.callback.Callback2;
import soldavio.login.LoginSuccessHandler;
import soldavio.net.ActivateUserCallback;
import soldavio.net.ActivateUserRequest;
import soldavio.recorder.UserActivationRecorder;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class InsideLoginListener implements Callback2<UserInfo> {

    private final SoldaVioSdkInterfaceImpl owner;
    private final Activity activity;

    public InsideLoginListener(SoldaVioSdkInterfaceImpl owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo loginModel) {
        // 已设置登录回调监听时才处理
        if (SoldaVioHelper.loginListener != null) {
            SoldaVioHelper.logDebug("内部登录回调汇总 insideLoginListener onSuccess");

            Activity activity = this.activity;
            // The same channel user id goes to both the recorder and the request body, so both
            // refer to one user.
            String channelUserId = loginModel.userId;

            // The handler is built first because it sits innermost, inside the recorder and then
            // the HTTP callback.
            LoginSuccessHandler loginSuccessHandler = new LoginSuccessHandler(this, loginModel);
            UserActivationRecorder loginActivateCallback = new UserActivationRecorder(activity, channelUserId, loginSuccessHandler);

            String url = "https://sdk.gamehub.example/common/?ct=user&ac=activation";

            ActivateUserCallback callback = new ActivateUserCallback(loginActivateCallback);
            SoldaVioHelper.sendHttpPostRequest(activity, url, new ActivateUserRequest(activity, channelUserId).build(), callback);
        }
    }
}
