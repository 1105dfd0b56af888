/*
 * Handles the reply to an SMS-code request made from AccountLoginFragment. Both outcomes close the
 * progress dialog first. On success a RegisterFragment is built with the phone number in its
 * arguments, the shared 60-second countdown is started, the fragment is shown and a confirmation
 * toast appears. On failure the server message is shown in a toast.
 */
package soldavio.login3;

import android.os.Bundle;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.database.StatusResponse;
import soldavio.request.ResultCallback;
import soldavio.ui.countdown.CountdownTimer;

public class SendSmsCodeCallback implements ResultCallback {

    public final SoldaVioCustomProgressDialog progressDialog;

    public final String phone;

    public final AccountLoginFragment fragment;

    public SendSmsCodeCallback(AccountLoginFragment fragment, SoldaVioCustomProgressDialog progressDialog, String phone) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object response) {
        StatusResponse userResponse = (StatusResponse) response;
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        RegisterFragment registerFragment = new RegisterFragment();
        // 用于传递电话号码
        Bundle bundle = new Bundle();
        // The key "phone" must match the one the register fragment reads from its arguments.
        bundle.putString("phone", this.phone);
        registerFragment.setArguments(bundle);
        // 启动验证码倒计时
        CountdownTimer.instance.start(60, null);
        this.fragment.showFragment(registerFragment, true);
        Toast.makeText(this.fragment.activity, "验证码已发送到手机", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        Toast.makeText(this.fragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
