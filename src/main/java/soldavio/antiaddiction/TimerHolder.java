/*
 * Process-wide holder of the single heartbeat countdown, created lazily through the nested
 * InstanceHolder class.
 */
package soldavio.antiaddiction;

import android.os.CountDownTimer;

public class TimerHolder {
    // 轮询计时器
    public CountDownTimer timer;

    public interface TimerCallback {}

    public static class InstanceHolder {
        public static final TimerHolder instance = new TimerHolder();
    }
}
