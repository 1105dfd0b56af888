/*
 * Handles the result of a password-change request started from VerifyCodeFragment, and both
 * outcomes first dismiss the shared progress dialog. On success the new password is written into
 * the held LoginInfo, that object is saved through SoldaVioSdk.saveCurrentUser, the fragment's
 * code state is reset and a toast confirms. On failure the code and message are logged and the
 * message is toasted with a prefix.
 */
package soldavio.accountpage;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.database.StatusResponse;
import soldavio.login2.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.util.SoldaVioSdk;

/**
 * 修改密码回调
 */
public class ChangePasswordCallback implements ResultCallback<StatusResponse> {

    /**
     * 验证码Fragment
     */
    public final VerifyCodeFragment parentFragment;

    /**
     * 进度对话框
     */
    public final SoldaVioCustomProgressDialog progressDialog;

    /**
     * 当前用户信息
     */
    public final LoginInfo userInfo;

    /**
     * 新密码
     */
    public final String newPassword;

    /**
     * All four values are captured when the request is made, and newPassword is applied to
     * userInfo only after the server reports success.
     */
    public ChangePasswordCallback(VerifyCodeFragment parentFragment,
                                  SoldaVioCustomProgressDialog progressDialog,
                                  LoginInfo userInfo,
                                  String newPassword) {
        this.parentFragment = parentFragment;
        this.progressDialog = progressDialog;
        this.userInfo = userInfo;
        this.newPassword = newPassword;
    }

    @Override
    public void onSuccess(StatusResponse responseData) {
        // Checking isShowing first means cancel is only called on a dialog that is still on
        // screen.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        // 修改本地保存的密码
        userInfo.passWord = this.newPassword;

        // 用户信息保存到本地
        SoldaVioSdk.saveCurrentUser(this.parentFragment.activity, this.userInfo);

        // Called after saveCurrentUser, so the fragment is reset only once the new password has
        // been stored locally.
        this.parentFragment.resetCodeState();

        // 记录日志并提示用户
        SoldaVioSdk.logInfo("密码修改成功");
        Toast.makeText(this.parentFragment.activity, "密码修改成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFailure(int code, String message) {
        // 显示错误信息
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        SoldaVioSdk.logInfo("密码修改失败，code = " +
                code + " message = " + message);
        // For example, the message "timeout" gives the toast text 密码修改失败：timeout.
        String tips = "密码修改失败：" + message;
        Toast.makeText(this.parentFragment.activity, tips, Toast.LENGTH_SHORT).show();
    }
}
