package soldavio.util;

import android.os.CountDownTimer;

/**
 * 短信验证码倒计时（单例）。The countdown outlives the screens, so a screen that opens while it is
 * running sets itself as the listener to keep its get-code button in step.
 */
public class Countdown {

    private static class InstanceHolder {
        private static final Countdown instance = new Countdown();
    }

    public static Countdown getInstance() {
        return InstanceHolder.instance;
    }

    public CountDownTimer timer;
    public CountdownListener listener;

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Starts (or restarts) the countdown; the listener gets onTick with the seconds left, then
     * onFinish. A null listener leaves the ticks to one set later.
     */
    public void start(int seconds, CountdownListener countdownListener) {
        this.listener = countdownListener;
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick((int) ((millisUntilFinished + 500) / 1000));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public interface CountdownListener {
        void onTick(int second);

        void onFinish();
    }
}
