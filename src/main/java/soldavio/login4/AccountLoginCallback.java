/*
 * Turns the server's answer to an account login request into SDK login state. On success it closes
 * the progress dialog and the host activity, builds a UserInfo from the returned login data plus
 * the typed password, and hands it to the globally registered login listener. On failure it closes
 * the dialog and shows a toast. The fragment, dialog and password are fixed at construction for
 * the request they were created with.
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

//  账号登录回调
public class AccountLoginCallback implements ResultCallback {
    public final AccountLoginFragment fragment;
    public final String password;
    public final SoldaVioCustomProgressDialog progressDialog;

    public AccountLoginCallback(AccountLoginFragment fragment, SoldaVioCustomProgressDialog progressDialog, String password) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.password = password;
    }

    @Override
    public void onSuccess(Object response) {
        LoginResponse loginResponse = (LoginResponse) response;
        String message = SoldaVioHelper.getStringRes(fragment.activity, "joy_string_tips_account_login_success");
        SoldaVioHelper.logDebug(message);
        // The dialog is cancelled only while it is still showing, so a dialog the user has already
        // dismissed is left alone.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // The activity is finished before the listener is told, so the listener runs after the
        // login screen has been asked to close.
        fragment.activity.finish();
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
        // The password comes from the constructor, meaning the value the user typed, not from the
        // response data.
        userInfo.passWord = password;
        // The listener is a static field on the helper; if none is registered, the result is
        // dropped without error.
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
        // Example: code 1002 and message "bad" give "<failed text> code = 1002 message = bad", and
        // the same text is both logged and toasted.
        message = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(fragment.activity, "joy_string_tips_account_login_failed"), code, message);
        SoldaVioHelper.logError(message);
        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
    }

    //  单例持有者
    public static class InstanceHolder {
        /**
         * Built through the private constructor the first time the holder class is touched, so
         * every field of this shared instance is null.
         */
        public static final AccountLoginCallback instance = new AccountLoginCallback();
    }

    private AccountLoginCallback() {
        this.fragment = null;
        this.password = null;
        this.progressDialog = null;
    }
}
