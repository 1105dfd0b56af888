/*
 * Dialog listener that forwards a confirm click to a ConfirmHandler, choosing the call by error
 * code; cancel is ignored.
 */
package soldavio.antiaddiction;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

public final class ErrorDialogListener implements SoldaVioCustomTipsDialog.OnDialogClickListener {
    public final int code;

    public final ConfirmHandler handler;

    public final String message;

    public ErrorDialogListener(int code, ConfirmHandler handler, String message) {
        this.code = code;
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onCancel(View v) {
    }

    @Override
    public void onConfirm(View v) {
        // Codes below 8 pass the stored message, so code 3 calls onConfirmWithMessage(message);
        // code 8 or higher calls onConfirm; a null handler makes either path a no-op.
        if (this.code < 8) {
            if (this.handler != null) {
                this.handler.onConfirmWithMessage(this.message);
            }
        } else {
            if (this.handler != null) {
                this.handler.onConfirm();
            }
        }
    }
}
