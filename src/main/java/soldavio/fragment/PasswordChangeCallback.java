/*
 * Result handler for a password-change request made from the modify-password fragment. On success
 * it closes the progress dialog, stores the new password in the held user record, saves it as the
 * current user, goes back a page and shows a toast. On error it closes the dialog and shows the
 * failure text with the HTTP code and message.
 */
package soldavio.fragment;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.UserInfo;
import soldavio.base.BaseResponse;
import soldavio.net.ResultCallback;
import soldavio.util.SoldaVioHelper;

public class PasswordChangeCallback implements ResultCallback {
    public final ModifyPasswordFragment fragment;
    public final SoldaVioCustomProgressDialog progressDialog;
    public final UserInfo user;
    /**
     * The password that was sent; it is written to the user only once the request reports success.
     */
    public final String newPassword;

    public PasswordChangeCallback(ModifyPasswordFragment fragment, SoldaVioCustomProgressDialog progressDialog, UserInfo user, String newPassword) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.user = user;
        this.newPassword = newPassword;
    }

    @Override
    public void onSuccess(Object object) {
        BaseResponse bResponse = (BaseResponse)object;
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        //修改密码成功
        user.passWord = newPassword;
        SoldaVioHelper.saveCurrentUser(fragment.activity, user);
        //返回上一页
        fragment.navigateBack();

        String tips = SoldaVioHelper.getStringRes(fragment.activity,"joy_string_tips_modify_pwd_success");
        SoldaVioHelper.logDebug(tips);
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int httpCode, String errorMsg) {
        //修改密码失败
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        String tips = SoldaVioHelper.getStringRes(fragment.activity,"joy_string_tips_modify_pwd_failed");
        // With failure text F, code 401 and message "bad" this gives "F code = 401 message = bad".
        tips = String.format("%s code = %s message = %s", tips, httpCode, errorMsg);
        SoldaVioHelper.logDebug(tips);
        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
    }
}
