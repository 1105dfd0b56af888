/*
 * Receives the outcome of an account-and-password login request. On success it closes the progress
 * dialog and finishes the host activity. It then copies the server's user data into a new
 * LoginInfo marked as an account login and passes it to the SDK's login listener if one is set. On
 * failure it closes the dialog, logs the code and message, and shows the message in a toast.
 */
package soldavio.login3;

import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl$LoginResultListener;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.device.UserResponse;
import soldavio.login2.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.util.SoldaVioSdk;

public class PasswordLoginCallback implements ResultCallback {

    public final PasswordLoginFragment host;

    public final SoldaVioCustomProgressDialog progressDialog;

    /**
     * The password the user typed; the response carries no password, so it is kept here to be
     * stored in the LoginInfo.
     */
    public final String password;

    public PasswordLoginCallback(PasswordLoginFragment host, SoldaVioCustomProgressDialog progressDialog, String password) {
        this.host = host;
        this.progressDialog = progressDialog;
        this.password = password;
    }

    @Override
    public void onSuccess(Object response) {
        UserResponse userResponse = (UserResponse) response;
        SoldaVioSdk.log("账号密码登录成功");
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        // The activity is finished before the listener is called, so the login screen is already
        // closing when the game receives the result.
        this.host.activity.finish();
        // 登录流程结束，SDK 回调信息到游戏
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT;
        loginInfo.userId = userResponse.data.rid;
        loginInfo.userName = userResponse.data.username;
        loginInfo.time = userResponse.data.time;
        loginInfo.vsign = userResponse.data.vsign;
        loginInfo.phone = userResponse.data.phone;
        loginInfo.token = userResponse.data.token;
        loginInfo.age = userResponse.data.age;
        loginInfo.isNew = userResponse.data.isnew;
        loginInfo.passWord = this.password;
        // If no login listener is registered, the result is dropped after the activity has closed.
        if(SoldaVioSdk.loginListener != null) {
            ((SoldaVioSdkInterfaceImpl$LoginResultListener) SoldaVioSdk.loginListener).onLoginSuccess(loginInfo);
        }
    }

    @Override
    public void onError(int code, String message) {
        SoldaVioSdk.log("账号密码登录失败，code = " + code + " message = " + message);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        String text = "账号密码登录失败：" + message;
        Toast.makeText(this.host.activity, text, Toast.LENGTH_SHORT).show();
    }
}
