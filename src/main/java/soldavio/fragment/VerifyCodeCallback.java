/*
 * Result handler for sending a verification code from the modify-password fragment. Success closes
 * the progress dialog, shows a toast that the code was sent and starts a 60-second countdown whose
 * listener updates the code button. Failure closes the dialog and shows the server message.
 */
package soldavio.fragment;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.base.BaseResponse;
import soldavio.net.ResultCallback;
import soldavio.tools.countdown.timer.SmsCountdown;
import soldavio.util.SoldaVioHelper;

public class VerifyCodeCallback implements ResultCallback {
    public final ModifyPasswordFragment fragment;
    public final SoldaVioCustomProgressDialog progressDialog;

    public VerifyCodeCallback(ModifyPasswordFragment fragment, SoldaVioCustomProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object object) {
        BaseResponse bResponse = (BaseResponse)object;
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        String tips = SoldaVioHelper.getStringRes(fragment.activity,"joy_string_tips_verify_has_send");
        SoldaVioHelper.logError(tips);

        Toast.makeText(fragment.activity, tips, Toast.LENGTH_SHORT).show();
        // Passing this lets CountdownListener reach the fragment and its code button on every
        // tick.
        SmsCountdown.start(60,new CountdownListener(this));
    }

    @Override
    public void onError(int httpCode, String errorMsg) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // The error message is shown as received, with no prefix text.
        Toast.makeText(fragment.activity, errorMsg, Toast.LENGTH_SHORT).show();
        SoldaVioHelper.logError(errorMsg);
    }
}
