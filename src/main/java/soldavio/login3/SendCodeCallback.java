/*
 * Handles the reply to a send-verification-code request from PhoneFragment. Both outcomes close
 * the progress dialog first. On success a confirmation toast is shown and the shared 60-second
 * countdown is started with a SendCodeCountdown. On failure the server message is shown in a
 * toast.
 */
package soldavio.login3;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.database.StatusResponse;
import soldavio.request.ResultCallback;
import soldavio.ui.countdown.CountdownTimer;

public class SendCodeCallback implements ResultCallback {

    public final PhoneFragment fragment;

    public final SoldaVioCustomProgressDialog progressDialog;

    public SendCodeCallback(PhoneFragment fragment, SoldaVioCustomProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object response) {
        StatusResponse userResponse = (StatusResponse) response;
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        Toast.makeText(this.fragment.activity, "验证码已发送到手机", Toast.LENGTH_SHORT).show();
        // The shared CountdownTimer instance counts down from 60. SendCodeCountdown reaches the
        // fragment through this callback to update the get-code button.
        CountdownTimer.instance.start(60, new SendCodeCountdown(this));
    }

    @Override
    public void onError(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        Toast.makeText(this.fragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
