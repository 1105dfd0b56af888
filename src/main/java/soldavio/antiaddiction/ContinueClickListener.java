/*
 * Dialog listener that resumes the login flow on confirm by calling proceed on the gate it was
 * given; cancel does nothing.
 */
package soldavio.antiaddiction;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.antiaddiction.AntiAddictionManager.ContinueCallback;

public final class ContinueClickListener implements SoldaVioCustomTipsDialog.OnDialogClickListener {
    public final ContinueCallback callback;

    public ContinueClickListener(ContinueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(View v) {
    }

    @Override
    public void onConfirm(View v) {
        // The callback must be a RemainingTimeGate, or the cast throws.
        if (this.callback != null)
            ((RemainingTimeGate)this.callback).proceed();
    }
}
