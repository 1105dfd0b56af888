/*
 * Handles the server reply to a bind-phone request started from BindPhoneFragment. On success it
 * closes the progress dialog, writes the bound number into the account, saves that account as the
 * current user and asks the fragment to redraw. On failure it closes the dialog and shows the
 * failure tip with the server code and message. The dialog, account and number are fixed at
 * construction, so each instance serves one request.
 */
package soldavio.login4;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.user.UserInfo;
import soldavio.model.BaseResponse;
import soldavio.net.ResultCallback;
import soldavio.util.SoldaVioHelper;

public class BindPhoneCallback implements ResultCallback {


    /* ---------------------------------------------------------------------------------------------
     * Members
     * ---------------------------------------------------------------------------------------------
     */

    private final BindPhoneFragment parent;
    /**
     * The caller shows this dialog before the request. Both outcomes cancel it only while it is
     * still showing, so a dialog the user already dismissed is left alone.
     */
    private final SoldaVioCustomProgressDialog progressDialog;
    private final UserInfo account;
    private final String phone;

    /* ---------------------------------------------------------------------------------------------
     * Life cycle
     * ---------------------------------------------------------------------------------------------
     */

    public BindPhoneCallback(BindPhoneFragment parent, SoldaVioCustomProgressDialog progressDialog, UserInfo account, String phone) {
        this.parent = parent;
        this.progressDialog = progressDialog;
        this.account = account;
        this.phone = phone;
    }

    /* ---------------------------------------------------------------------------------------------
     * API
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onSuccess(Object data) {
        // The reply is cast to BaseResponse but none of its fields are read; reaching onSuccess is
        // all that counts here.
        BaseResponse bindPhoneResponse = (BaseResponse) data;
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        // The number is set before saving, so the saved copy already carries the bound phone when
        // refreshView runs.
        this.account.phone = this.phone;
        SoldaVioHelper.saveCurrentUser(this.parent.activity, this.account);
        this.parent.refreshView();

        String successTips = SoldaVioHelper.getStringRes(this.parent.activity, "joy_string_tips_bind_phone_success");
        SoldaVioHelper.logDebug(successTips);
        Toast.makeText(this.parent.activity, successTips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        // %s turns the int code into decimal text, giving for example "<failed tip> code = 500
        // message = timeout".
        String failedTips = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(this.parent.activity, "joy_string_tips_bind_phone_failed"), code, message
        );
        SoldaVioHelper.logError(failedTips);
        Toast.makeText(this.parent.activity, failedTips, Toast.LENGTH_SHORT).show();
    }
}
