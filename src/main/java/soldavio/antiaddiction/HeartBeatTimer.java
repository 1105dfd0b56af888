/*
 * Keeps one process-wide countdown that calls a callback once after a delay given in seconds. The
 * holder class creates the instance on first use, and starting a new countdown cancels the one
 * before it, so at most one callback is pending at a time.
 */
package soldavio.antiaddiction;

import android.os.CountDownTimer;

// 定时器类
public class HeartBeatTimer {

    private static class InstanceHolder {
        private static final HeartBeatTimer instance = new HeartBeatTimer();

        public static HeartBeatTimer getInstance() {
            return instance;
        }
    }

    public static final HeartBeatTimer getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Pending countdown, or null when none is running or it was cancelled.
     */
    private CountDownTimer timer;

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 开始定时器
     *
     * @param second   定时器时长，单位秒
     * @param callback 结束回调
     */
    public void startTimer(int second, TimeoutCallback callback) {
        // Replacing instead of adding is what keeps a second heartbeat loop from running alongside
        // the first.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Ticks every second but only onFinish does anything; a delay of 0 gives 0 ms, so onFinish
        // comes without waiting.
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cancelling inside onFinish has no further effect on this finished timer; the
                // field still refers to it until the next start or cancel.
                this.cancel();
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        };
        timer.start();
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
