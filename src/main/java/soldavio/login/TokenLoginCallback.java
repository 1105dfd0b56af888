/*
 * Handles the result of a token login request. Either way, it first closes the progress dialog if
 * it is showing. On success it builds a new UserInfo from the response and passes it to the shared
 * current-user cache. On failure it opens the login activity without animation and shows the
 * server's message.
 */
package soldavio.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.net.ResultCallback;
import soldavio.response.LoginResponse;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class TokenLoginCallback implements ResultCallback {

    /**
     * 进度弹窗
     */
    public final SoldaVioCustomProgressDialog progressDialog;

    /**
     * 需要登录的用户信息数据
     */
    public final UserInfo loginInfo;

    public final Activity activity;
    /**
     * Passed to the login activity as the keepFloat extra when token login fails.
     */
    public final boolean keepFloat;

    public TokenLoginCallback(SoldaVioSdkInterfaceImpl owner, SoldaVioCustomProgressDialog progressDialog, UserInfo loginInfo, Activity activity, boolean keepFloat) {
        this.progressDialog = progressDialog;
        this.loginInfo = loginInfo;
        this.activity = activity;
        this.keepFloat = keepFloat;
    }

    @Override
    public void onSuccess(Object obj) {
        LoginResponse loginResponse = (LoginResponse) obj;

        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // A new UserInfo is built instead of updating loginInfo: only loginType is carried over,
        // the other fields come from the response, and isTokenLogin is set to true.
        UserInfo callbackInfo = new UserInfo();
        callbackInfo.loginType = loginInfo.loginType;
        callbackInfo.userId = loginResponse.data.rid;
        callbackInfo.userName = loginResponse.data.username;
        callbackInfo.time = loginResponse.data.time;
        callbackInfo.vsign = loginResponse.data.vsign;
        // For phone-code logins the returned username is used as the phone number, so it is copied
        // into phone.
        if (loginInfo.loginType == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE) {
            callbackInfo.phone = callbackInfo.userName;
        }
        callbackInfo.token = loginResponse.data.token;
        callbackInfo.age = loginResponse.data.age;
        callbackInfo.isNew = loginResponse.data.isnew;
        callbackInfo.isTokenLogin = true;

        // 登录回调
        if (null != SoldaVioHelper.currentUserCache) {
            // The user is delivered only when a cache listener is registered; otherwise the result
            // is dropped.
            SoldaVioHelper.currentUserCache.onData(callbackInfo);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("keepFloat", keepFloat);
        intent.putExtras(bundle);
        activity.startActivity(intent);

        // Passing 0 for both animations makes the login screen appear with no transition.
        activity.overridePendingTransition(0, 0);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
