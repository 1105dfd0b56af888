/*
 * Error handler for the help-center fragment: it closes the progress dialog if it is still open,
 * then shows the message as a short toast on the fragment's activity.
 */
package soldavio.fragment;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.accountpage.CustomerInfoView;

public class ErrorToastCallback implements CustomerInfoView {

    public final HelpCenterFragment fragment;
    public final SoldaVioCustomProgressDialog progressDialog;

    public ErrorToastCallback(HelpCenterFragment fragment, SoldaVioCustomProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void showError(String message) {
        // Checking first means a dialog that was already dismissed is not cancelled again.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
