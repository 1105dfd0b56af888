/*
 * Handles the result of an account-and-password login started from AccountLoginFragment. On
 * failure it closes the progress dialog and reports the error code and message in the log and a
 * toast. On success it closes the dialog, finishes the hosting activity and copies the returned
 * user info into a UserLoginRecord tagged as an account login. It then hands that record to
 * ParamMap.deviceParamBuilder when one is set.
 */
package soldavio.api;

import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.device.ParamMap;
import soldavio.login.LoginResult;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.role.Callback2;
import soldavio.utils.Logger;
import soldavio.utils.ResourceStrings;

public class AccountLoginCallback implements Callback2<LoginResult> {
    final AccountLoginFragment owner;
    final SoldaVioCustomProgressDialog dialog;
    /**
     * Password as the user typed it. It is copied into the record on success because it is not
     * taken from the login result.
     */
    final String password;

    public AccountLoginCallback(AccountLoginFragment owner, SoldaVioCustomProgressDialog dialog, String password) {
        this.owner = owner;
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onFail(int code, String desc) {
        // 账号登录出现异常
        if (dialog.isShowing()) {
            dialog.cancel();
        }

        // Example: code 1001 with desc "bad password" gives the localized prefix followed by "
        // code = 1001 message = bad password". The same text goes to both the log and the toast.
        String tips = String.format("%s code = %s message = %s", ResourceStrings.getString(owner.activity,
                "joy_string_tips_account_login_failed"), code, desc);
        Logger.error(tips);
        Toast.makeText(owner.activity, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // 账号登录成功
        Logger.debug(ResourceStrings.getString(owner.activity, "joy_string_tips_account_login_success"));
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        // The activity is finished before the record is built. Only the UI closes here; the record
        // is still built and dispatched afterwards.
        owner.activity.finish();
        // 处理登录回调
        UserLoginRecord record = new UserLoginRecord();
        record.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT);
        record.setUserId(loginResult.getUserInfo().getUserId());
        record.setUserName(loginResult.getUserInfo().getUserName());
        record.setTime(loginResult.getUserInfo().getTime());
        record.setVsign(loginResult.getUserInfo().getVsign());
        record.setPhone(loginResult.getUserInfo().getPhone());
        record.setToken(loginResult.getUserInfo().getToken());
        record.setAge(loginResult.getUserInfo().getAge());
        record.setIsNew(loginResult.getUserInfo().getIsNew());
        record.setPassWord(password);

        // With no builder registered, the record is built and then dropped, so nothing downstream
        // learns of the login.
        if (ParamMap.deviceParamBuilder != null) {
            ParamMap.deviceParamBuilder.onLoginSuccess(record);
        }
    }
}
