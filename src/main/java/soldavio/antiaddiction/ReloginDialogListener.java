/*
 * Acts on the confirm click of the heartbeat message dialog, using the offline and clear flags
 * that HeartbeatPoller took from the reply; cancel does nothing.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.startAntiAddictionTimer;
import static soldavio.antiaddiction.AntiAddictionManager.stopAntiAddictionTimer;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.login.LoginCallback;

public class ReloginDialogListener implements SoldaVioCustomTipsDialog.OnDialogClickListener {
    public final HeartbeatPoller outer;

    public final boolean offline;

    public final String message;

    public final boolean clearData;

    public ReloginDialogListener(HeartbeatPoller outer, boolean offline, String message, boolean clearData) {
        this.outer = outer;
        this.offline = offline;
        this.message = message;
        this.clearData = clearData;
    }

    @Override
    public void onCancel(View v) {

    }

    @Override
    public void onConfirm(View v) {
        // When offline, this ends polling and reports onOffline with the reply message and clear
        // flag; otherwise the next heartbeat is scheduled 60 seconds out. The callback must
        // implement LoginCallback.
        if (this.offline) {
            stopAntiAddictionTimer();
            if (this.outer.callback.callback != null)
                ((LoginCallback)this.outer.callback.callback).onOffline(this.message, this.clearData);
        } else {
            startAntiAddictionTimer(this.outer.callback.activity, false, this.outer.callback.callback);
        }
    }
}
