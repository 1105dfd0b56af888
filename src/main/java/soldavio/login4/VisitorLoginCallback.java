/*
 * Handles the reply to the visitor login request posted from MainLoginFragment. On success it
 * closes the progress dialog, finishes the login activity, copies the LoginResponse data into a
 * new UserInfo marked as a visitor login and passes it to the listener held in
 * SoldaVioHelper.currentUserCache. On failure it closes the dialog and shows the failure tip with
 * the server code and message.
 */
package soldavio.login4;

import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.InsideLoginListener;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.account.UserInfo;
import soldavio.net.ResultCallback;
import soldavio.response.LoginResponse;
import soldavio.util.SoldaVioHelper;

public class VisitorLoginCallback implements ResultCallback {


    /* ---------------------------------------------------------------------------------------------
     * Members
     * ---------------------------------------------------------------------------------------------
     */

    private final MainLoginFragment fragment;
    private final SoldaVioCustomProgressDialog progressDialog;

    /* ---------------------------------------------------------------------------------------------
     * Life cycle
     * ---------------------------------------------------------------------------------------------
     */

    public VisitorLoginCallback(MainLoginFragment fragment, SoldaVioCustomProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    /* ---------------------------------------------------------------------------------------------
     * API
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onSuccess(Object data) {
        // data must be a LoginResponse. Any other type makes this cast throw before the dialog is
        // closed or the activity finished.
        LoginResponse loginResponse = (LoginResponse)data;
        // The success tip is only logged, never toasted.
        String successTips = SoldaVioHelper.getStringRes(this.fragment.activity, "joy_string_tips_visitor_login_success");
        SoldaVioHelper.logDebug(successTips);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        // finish only requests that the activity close, so the rest of this method still runs. The
        // account is built and delivered after the login screen has been asked to go away.
        this.fragment.activity.finish();

        UserInfo account = new UserInfo();
        account.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_VISITOR;
        // rid maps to userId and isnew to isNew; every other field keeps its name from the
        // response data.
        account.userId = loginResponse.data.rid;
        account.userName = loginResponse.data.username;
        account.time = loginResponse.data.time;
        account.vsign = loginResponse.data.vsign;
        account.token = loginResponse.data.token;
        account.age = loginResponse.data.age;
        account.isNew = loginResponse.data.isnew;

        // The listener is read from SoldaVioHelper.currentUserCache. If it is null, the account is
        // built but never delivered. If it holds another type, the cast throws ClassCastException.
        InsideLoginListener loginListener = (InsideLoginListener) SoldaVioHelper.currentUserCache;
        if (null != loginListener) {
            loginListener.onCallback(account);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }

        // Produces for example "<visitor failed tip> code = 500 message = server error".
        String failedTips = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(this.fragment.activity, "joy_string_tips_visitor_login_failed"), code, message
        );
        SoldaVioHelper.logError(failedTips);
        Toast.makeText(this.fragment.activity, failedTips,Toast.LENGTH_SHORT).show();
    }
}
