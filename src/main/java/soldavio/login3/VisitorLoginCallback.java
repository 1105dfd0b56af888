/*
 * Receives the outcome of a guest login request. On success it closes the progress dialog and
 * finishes the fragment's activity. It then fills a new LoginInfo marked as a visitor login from
 * the server's user data and passes it to the SDK's login listener if one is set. On failure it
 * closes the dialog, logs the code and message, and shows the message in a toast.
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

public class VisitorLoginCallback implements ResultCallback{

    public final AccountLoginFragment fragment;

    public final SoldaVioCustomProgressDialog progressDialog;

    public VisitorLoginCallback(AccountLoginFragment fragment, SoldaVioCustomProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object response) {
        UserResponse userResponse = (UserResponse) response;
        SoldaVioSdk.log("游客登录成功");
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        // The activity is taken from getActivity() here, while the error path uses the fragment's
        // activity field.
        this.fragment.getActivity().finish();
        // 登录流程结束，SDK 回调信息到游戏
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR;
        // Only id, name, time, vsign, token, age and the new-user flag are copied; phone and
        // password are not set for a guest.
        loginInfo.userId = userResponse.data.rid;
        loginInfo.userName = userResponse.data.username;
        loginInfo.time = userResponse.data.time;
        loginInfo.vsign = userResponse.data.vsign;
        loginInfo.token = userResponse.data.token;
        loginInfo.age = userResponse.data.age;
        loginInfo.isNew = userResponse.data.isnew;
        // If no login listener is registered, the result is dropped after the activity has closed.
        if(SoldaVioSdk.loginListener != null) {
            ((SoldaVioSdkInterfaceImpl$LoginResultListener) SoldaVioSdk.loginListener).onLoginSuccess(loginInfo);
        }
    }

    @Override
    public void onError(int code, String message) {
        SoldaVioSdk.log("游客登录失败，code = " + code + " message = " + message);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        Toast.makeText(this.fragment.activity, "游客登录失败：" + message, Toast.LENGTH_SHORT).show();
    }
}
