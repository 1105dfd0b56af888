/*
 * Counts down the delay before each anti-addiction heartbeat; when the countdown ends it calls
 * SoldaVioHelper.verifyOnline for currentUser with a HeartbeatPoller as its listener, which
 * continues the polling cycle.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.currentUser;

import android.os.CountDownTimer;

import soldavio.util.SoldaVioHelper;

public class AntiAddictionCountDown extends CountDownTimer {
    public final TimerHolder.TimerCallback callback;

    public AntiAddictionCountDown(TimerHolder holder, long millisInFuture, long countDownInterval, TimerHolder.TimerCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        cancel();
        TimerHolder.TimerCallback cb = this.callback;
        if (cb != null) {
            HeartbeatStarter starter = (HeartbeatStarter)cb;
            // The flags are fixed as "1" or "0" here and reused unchanged in the heartbeat
            // request.
            String real = currentUser.isReal ? "1" : "0";
            String adult = currentUser.isAdult ? "1" : "0";
            SoldaVioHelper.verifyOnline(starter.activity, currentUser.userId,
                    new HeartbeatPoller(starter, real, adult));
        }
    }
}
