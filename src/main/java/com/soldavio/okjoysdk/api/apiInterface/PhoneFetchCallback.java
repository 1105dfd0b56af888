/*
 * Takes the user-info reply that is fetched when a logged-in user has no phone. On success the
 * phone from the reply is set on the user before saving. On failure the error is logged and the
 * user is saved unchanged, so the user is stored either way.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.api.ValueCallback;
import soldavio.response.UserInfoResponse;

public class PhoneFetchCallback implements ValueCallback<UserInfoResponse> {
    public final LoginResultCallback loginResultCallback;
    public final SoldaVioUserModel user;

    public PhoneFetchCallback(LoginResultCallback loginResultCallback, SoldaVioUserModel soldaVioUserModel) {
        this.loginResultCallback = loginResultCallback;
        this.user = soldaVioUserModel;
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        // The phone is copied as returned, even if it is empty.
        user.setPhone(response.getData().getPhone());
        SoldaVioCurrentUserManager.saveUser(loginResultCallback.loginFlowCallback.internalLoginCallback.activity, user);
    }

    @Override
    public void onFail(int code, String message) {
        SoldaVioLogUtil.e(String.format("用户其它信息获取失败：code == %s message == %s", code, message));
        SoldaVioCurrentUserManager.saveUser(loginResultCallback.loginFlowCallback.internalLoginCallback.activity, user);
    }
}
