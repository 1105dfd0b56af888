/*
 * Closes the progress dialog once a result comes back, then passes the failure code and message or
 * the login result to the PayCenterFragment reached through task.owner.rootView.
 */
package soldavio.pay;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.role.Callback2;
import soldavio.model.LoginResult;

/**
 * 关闭进度框，并将结果转发给界面
 */
public class PaymentCallback implements Callback2<LoginResult> {

    public final PaymentTask task;
    public final SoldaVioCustomProgressDialog progressDialog;

    public PaymentCallback(PaymentTask task, SoldaVioCustomProgressDialog progressDialog) {
        this.task = task;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFail(int code, String message) {
        // The dialog is cancelled only while it is still showing, so a dialog already closed
        // elsewhere is left alone.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        PayCenterFragment rootView = task.owner.rootView;
        // With no root view the result is dropped after the dialog closes.
        if (rootView != null) {
            rootView.onFail(code, message);
        }
    }

    @Override
    public void onSuccess(LoginResult result) {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        PayCenterFragment rootView = task.owner.rootView;
        if (rootView != null) {
            rootView.onSuccess(result);
        }
    }

}
