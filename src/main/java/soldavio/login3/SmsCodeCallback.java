/*
 * Handles the send-SMS-code request from the register screen. Both outcomes close the progress
 * dialog and show a toast. Success also starts the shared countdown, which drives the code button
 * through CodeButtonUpdater.
 */
package soldavio.login3;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.database.StatusResponse;
import soldavio.net.ResultCallback;
import soldavio.utils.countdown.CountdownTimer;

public class SmsCodeCallback implements ResultCallback {

    public final RegisterFragment host;
    public final SoldaVioCustomProgressDialog progressDialog;

    public SmsCodeCallback(RegisterFragment host, SoldaVioCustomProgressDialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The error toast shows the server message as it is, with no prefix.
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }
        //提示获取验证码失败
        Toast.makeText(host.activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object result) {
        StatusResponse response = (StatusResponse) result;
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }
        //提示获取验证码成功
        Toast.makeText(host.activity, "验证码已发送到手机", Toast.LENGTH_SHORT).show();
        // Runs 60 seconds on the shared CountdownTimer instance, with the updater reaching the
        // button through this callback's host.
        CountdownTimer.instance.start(60, new CodeButtonUpdater(this));
    }
}
