/*
 * Handles the reply to the SMS code request sent from MainLoginFragment's get-code button. On
 * success it closes the progress dialog, starts the shared SmsCountdown at 60, opens
 * VerifyCodeFragment with the number under the "phone" key and shows a sent tip. On failure it
 * closes the dialog and shows the failure tip with the server code and message. The number passed
 * in is the one the request was sent for, so the verify screen receives exactly that value.
 */
package soldavio.login4;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.model.BaseResponse;
import soldavio.net.ResultCallback;
import soldavio.tool.SmsCountdown;
import soldavio.util.SoldaVioHelper;

public class SendCodeCallback implements ResultCallback {


    /* ---------------------------------------------------------------------------------------------
     * Members
     * ---------------------------------------------------------------------------------------------
     */

    private final MainLoginFragment fragment;
    /**
     * Cancelled on either outcome, and only while it is still showing.
     */
    private final SoldaVioCustomProgressDialog progressDialog;
    private final String phone;

    /* ---------------------------------------------------------------------------------------------
     * Life cycle
     * ---------------------------------------------------------------------------------------------
     */

    public SendCodeCallback(MainLoginFragment fragment, SoldaVioCustomProgressDialog progressDialog, String phone) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.phone = phone;
    }

    /* ---------------------------------------------------------------------------------------------
     * API
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onSuccess(Object data) {
        // Only cast; none of the reply's fields are read.
        BaseResponse sendSmsResponse = (BaseResponse) data;
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        Fragment verifyCodeFragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", this.phone);
        verifyCodeFragment.setArguments(bundle);

        // The countdown lives in the shared SmsCountdown instance rather than in either fragment.
        // It is started before the switch, with no listener passed.
        SmsCountdown.Holder.INSTANCE.start(60, null);
        // The switch goes through the login fragment that started the request.
        this.fragment.fragmentSwitch(verifyCodeFragment, true);

        String successTips = SoldaVioHelper.getStringRes(this.fragment.activity, "joy_string_tips_verify_has_send");
        SoldaVioHelper.logDebug(successTips);
        Toast.makeText(this.fragment.activity, successTips,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        // The resource tip is followed by the numeric code and the server message, for example
        // "<failed tip> code = 1001 message = busy".
        String failedTips = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(this.fragment.activity, "joy_string_tips_get_verify_code_failed"), code, message
        );
        SoldaVioHelper.logError(failedTips);
        Toast.makeText(this.fragment.activity, failedTips,Toast.LENGTH_SHORT).show();
    }
}
