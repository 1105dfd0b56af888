/*
 * Handles the reply to an unbind-phone request from BindPhoneFragment, in the same way as
 * BindPhoneCallback. On success it closes the progress dialog, clears the account's phone, saves
 * the account as the current user and refreshes the fragment. On failure it closes the dialog and
 * shows the unbind failure tip with the code and message.
 */
package soldavio.login4;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.user.UserInfo;
import soldavio.model.BaseResponse;
import soldavio.net.ResultCallback;
import soldavio.util.SoldaVioHelper;

public class UnbindPhoneCallback implements ResultCallback {


    /* ---------------------------------------------------------------------------------------------
     * Members
     * ---------------------------------------------------------------------------------------------
     */

    private final BindPhoneFragment parent;
    /**
     * Closed on both outcomes, and only while it is still showing.
     */
    private final SoldaVioCustomProgressDialog progressDialog;
    private final UserInfo account;

    /* ---------------------------------------------------------------------------------------------
     * Life cycle
     * ---------------------------------------------------------------------------------------------
     */

    public UnbindPhoneCallback(BindPhoneFragment parent, SoldaVioCustomProgressDialog progressDialog, UserInfo account) {
        this.parent = parent;
        this.progressDialog = progressDialog;
        this.account = account;
    }

    /* ---------------------------------------------------------------------------------------------
     * API
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onSuccess(Object data) {
        // Cast only; the reply's contents are not read.
        BaseResponse unbindPhoneResponse = (BaseResponse) data;
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        // Cleared to an empty string rather than null, and done before saving, so the saved copy
        // no longer carries the number when refreshView runs.
        this.account.phone = "";
        SoldaVioHelper.saveCurrentUser(this.parent.activity, this.account);
        this.parent.refreshView();

        String successTips = SoldaVioHelper.getStringRes(this.parent.activity, "joy_string_tips_unbind_phone_success");
        SoldaVioHelper.logDebug(successTips);
        Toast.makeText(this.parent.activity, successTips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        // Produces for example "<unbind failed tip> code = 404 message = not bound".
        String failedTips = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(this.parent.activity, "joy_string_tips_unbind_phone_failed"), code, message
        );
        SoldaVioHelper.logError(failedTips);
        Toast.makeText(this.parent.activity, failedTips, Toast.LENGTH_SHORT).show();
    }
}
