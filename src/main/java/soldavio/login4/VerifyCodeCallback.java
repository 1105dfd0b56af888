/*
 * Handles the reply to an SMS code request from the bind-phone screen. Both outcomes close the
 * progress dialog and show a toast, and success also starts the shared 60-second countdown that
 * locks the get-code button.
 */
package soldavio.login4;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.model.BaseResponse;
import soldavio.net.ResultCallback;
import soldavio.tools.countdown.SmsCountdown;
import soldavio.util.SoldaVioHelper;

//  验证码请求回调
public class VerifyCodeCallback implements ResultCallback {
    public final BindPhoneFragment bindFragment;
    public final SoldaVioCustomProgressDialog progressDialog;

    public VerifyCodeCallback(BindPhoneFragment bindFragment, SoldaVioCustomProgressDialog progressDialog) {
        this.bindFragment = bindFragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse resp = (BaseResponse) response;
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        //  验证码已发送
        String message = SoldaVioHelper.getStringRes(bindFragment.activity, "joy_string_tips_verify_has_send");
        SoldaVioHelper.logDebug(message);
        Toast.makeText(bindFragment.activity, message, Toast.LENGTH_SHORT).show();
        // The countdown gets a CountdownCallback, which reaches the button through this callback's
        // fragment.
        SmsCountdown.instance.start(60, new CountdownCallback(this));
    }

    @Override
    public void onFailure(int code, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Example: code 3 and message "busy" give "<failed text> code = 3 message =busy", with no
        // space after the last equals sign.
        message = String.format("%s code = %s message =%s",
                SoldaVioHelper.getStringRes(bindFragment.activity, "joy_string_tips_get_verify_code_failed"), code, message);
        SoldaVioHelper.logError(message);
        Toast.makeText(bindFragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
