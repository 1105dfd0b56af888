/*
 * Retry button for a failed real-name check: confirm reruns checkRealNameState with the original
 * activity, user and callback, which also resets the static currentUser and callback; cancel does
 * nothing.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.checkRealNameState;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

public class RetryRealNameListener implements SoldaVioCustomTipsDialog.OnDialogClickListener {
    public final RealNameStateCallback owner;
    public RetryRealNameListener(RealNameStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(View v) {
    }

    @Override
    public void onConfirm(View v) {
        checkRealNameState(this.owner.activity, this.owner.userInfo, this.owner.callback);
    }
}
