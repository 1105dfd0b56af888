/*
 * Handles the reply to a phone-binding request from PhoneFragment. Both outcomes close the
 * progress dialog first. On success the bound number is written into the given LoginInfo, the
 * record is saved through SoldaVioSdk and the fragment is refreshed. On error the server message
 * is logged and shown in a toast.
 */
package soldavio.login3;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.database.StatusResponse;
import soldavio.login2.LoginInfo;
import soldavio.request.ResultCallback;
import soldavio.util.SoldaVioSdk;

public class BindPhoneCallback implements ResultCallback {

    public final PhoneFragment fragment;

    public final SoldaVioCustomProgressDialog progressDialog;

    public final LoginInfo user;

    /**
     * Number sent in the bind request; it is copied into the user record only after the server
     * reports success.
     */
    public final String phone;

    public BindPhoneCallback(PhoneFragment fragment, SoldaVioCustomProgressDialog progressDialog, LoginInfo user, String phone) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.user = user;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object response) {
        StatusResponse statusResponse = (StatusResponse) response;
        SoldaVioSdk.log("用户绑定手机成功");
        // The dialog may already be gone, so it is cancelled only while it is showing.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        // 绑定手机成功后更新本地的手机信息
        LoginInfo user = this.user;
        // 更新手机号码
        user.phone = this.phone;
        // 保存更新后的账户信息
        SoldaVioSdk.saveLoginInfo(this.fragment.activity, user);
        // 更新 UI
        this.fragment.refreshView();
        Toast.makeText(this.fragment.activity, "绑定手机成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        String text = "绑定手机失败：" + message;
        SoldaVioSdk.log(text);
        Toast.makeText(this.fragment.activity, text, Toast.LENGTH_SHORT).show();
    }
}
