/*
 * Connects the tips dialog's buttons to a ConfirmAction. Confirm runs the action when one was
 * given, and cancel does nothing. The manager argument is not stored.
 */
package soldavio.login3;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

public class TipsDialogListener implements SoldaVioCustomTipsDialog.OnDialogClickListener {
    public final RealNameManager.ConfirmAction callback;

    public TipsDialogListener(RealNameManager manager, RealNameManager.ConfirmAction callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(View view) {
        if( callback != null ) {
            callback.onConfirm();
        }
    }

    @Override
    public void onCancel(View view) {
        //do nothing
    }
}
