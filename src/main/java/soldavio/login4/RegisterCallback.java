/*
 * Completes account registration by treating the server's reply like a login. On success, the
 * dialog and host activity close, and a UserInfo built from the response plus the chosen password
 * is passed to the shared login listener with the account login type. On failure, the dialog
 * closes and a toast shows the register-failed text with the server's code and message.
 */
package soldavio.login4;

import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.listener.LoginListener;
import soldavio.net.ResultCallback;
import soldavio.response.LoginResponse;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

//  账号注册回调
public class RegisterCallback implements ResultCallback {
    public final RegisterFragment registerFragment;
    public final String password;
    public final SoldaVioCustomProgressDialog progressDialog;

    public RegisterCallback(RegisterFragment registerFragment, SoldaVioCustomProgressDialog progressDialog, String password) {
        this.registerFragment = registerFragment;
        this.progressDialog = progressDialog;
        this.password = password;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to LoginResponse, so a registration yields the same data fields as
        // a login.
        LoginResponse loginResponse = (LoginResponse) response;
        SoldaVioHelper.logDebug("账号注册成功");
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Finishing the activity before notifying means the listener runs after the screen has
        // been asked to close.
        registerFragment.activity.finish();
        UserInfo userInfo = new UserInfo();
        userInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT;
        LoginResponse.LoginData data = loginResponse.data;
        userInfo.userId = data.rid;
        userInfo.userName = data.username;
        userInfo.time = data.time;
        userInfo.vsign = data.vsign;
        userInfo.phone = data.phone;
        userInfo.token = data.token;
        userInfo.age = data.age;
        userInfo.isNew = data.isnew;
        // The password comes from the form, not from the response.
        userInfo.passWord = password;
        LoginListener<UserInfo> loginListener = SoldaVioHelper.loginListener;
        if (loginListener != null) {
            ((SoldaVioSdkInterfaceImpl.InsideLoginListener) loginListener).onLoginSuccess(userInfo);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Example: code 2001 and message "exists" give "<register failed text> code = 2001 message
        // = exists", which is both logged and toasted.
        message = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(registerFragment.activity, "joy_string_tips_account_register_failed"), code, message);
        SoldaVioHelper.logError(message);
        Toast.makeText(registerFragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
