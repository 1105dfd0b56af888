/*
 * Handles the real-name reminder dialog: confirming reruns initAntiAddiction with the values held
 * by the UiCallback that opened it, restarting the check; cancelling does nothing, so no login
 * callback follows.
 */
package soldavio.antiaddiction2;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

public class RealNameTipsListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {
    private final UiCallback uiCallback;

    public RealNameTipsListener(UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    @Override
    public void onSureClick(View view) {
        AntiAddictionManager.initAntiAddiction(
                uiCallback.activity,
                uiCallback.clientId,
                uiCallback.userModel,
                uiCallback.loginCallback
        );
    }

    @Override
    public void onCancelClick(View view) {

    }
}
