/*
 * Carries the activity and login callback through a countdown; AntiAddictionCountDown casts its
 * callback to this type, and the heartbeat classes read both fields to restart polling.
 */
package soldavio.antiaddiction;

import android.app.Activity;

import soldavio.antiaddiction.AntiAddictionManager.AntiAddictionCallback;

public final class HeartbeatStarter implements TimerHolder.TimerCallback {
    public final Activity activity;

    public final AntiAddictionCallback callback;

    public HeartbeatStarter(Activity activity, AntiAddictionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
