/*
 * Error reporter for AccountFragment requests: showError closes the progress dialog if it is still
 * showing, then toasts the message on the fragment's activity.
 */
package soldavio.accountpage;

import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.model.ErrorCallback;

/**
 * 错误时弹出错误消息回调
 */
public class ErrorToastCallback implements ErrorCallback {

    /**
     * 账号内容Fragment
     */
    public final AccountFragment parentFragment;

    /**
     * 进度对话框
     */
    public final SoldaVioCustomProgressDialog progressDialog;

    public ErrorToastCallback(AccountFragment parentFragment,
                              SoldaVioCustomProgressDialog progressDialog) {
        this.parentFragment = parentFragment;
        this.progressDialog = progressDialog;
    }

    /**
     * The message is shown exactly as given, with no prefix and no logging.
     */
    public void showError(String message) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        Toast.makeText(this.parentFragment.activity, message, Toast.LENGTH_SHORT).show();
    }
}
