/*
 * Holds the shared anti-addiction state and starts each stage of it: checking the real-name state,
 * asking for a minor's remaining play time, and running the countdown that drives periodic
 * heartbeats. checkRealNameState must run first, since it sets currentUser, which the timer and
 * heartbeat code read. The replies flow through RealNameStateCallback and RemainingTimeCallback,
 * which in turn call back into these methods. Only one countdown exists at a time, and it is kept
 * in the TimerHolder singleton.
 */
package soldavio.antiaddiction;

import android.app.Activity;

import soldavio.device.ParamMap;
import soldavio.net.ProfileResponseHandler;
import soldavio.net.ResultCallback;
import soldavio.net.RidRequest;
import soldavio.net.TimeSettingsAdapter;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class AntiAddictionManager {
    // 防沉迷回调接口
    public interface AntiAddictionCallback {}

    // 继续回调接口
    public interface ContinueCallback {}

    /**
     * Set by checkRealNameState; startAntiAddictionTimer stops polling when this is null.
     */
    public static UserInfo currentUser;

    public static boolean mustRealName = false;

    public static boolean antiAddictionOn = false;

    public static AntiAddictionCallback callback;

    // 最近一次心跳成功的时间
    public static long lastHeartbeat = System.currentTimeMillis();

    // 查询剩余游戏时长
    public static void queryRemainingTime(final Activity activity, final UserInfo userInfo,
                                           final AntiAddictionCallback callback) {
        // Booleans go on the wire as "1" or "0".
        String real = userInfo.isReal ? "1" : "0";
        String adult = userInfo.isAdult ? "1" : "0";
        String userId = userInfo.userId;

        ResultCallback listener = new RemainingTimeCallback(activity, userInfo,
                callback);

        ParamMap params = new ParamMap();
        params.putIfNotEmpty("rid", userId);
        params.putIfNotEmpty("real", real);
        params.putIfNotEmpty("adult", adult);

        String url = "https://real.vendor.example/time.php";
        SoldaVioHelper.sendRequest(activity, url, SoldaVioHelper.buildQuery(params), new TimeSettingsAdapter(listener));
    }

    // 查询实名制认证状态
    public static void checkRealNameState(final Activity activity, final UserInfo userInfo,
                                           AntiAddictionCallback callback) {
        currentUser = userInfo;
        AntiAddictionManager.callback = callback;

        String userId = userInfo.userId;

        RealNameStateCallback listener = new RealNameStateCallback(userInfo, activity, callback);

        String url = "https://sdk.vendor.example/common/?ct=user&ac=realNameState";
        RidRequest request = new RidRequest(activity, userId);
        SoldaVioHelper.sendRequest(activity, url, request.buildParams(), new ProfileResponseHandler(listener));
    }


    // 启动防沉迷轮询
    public static void startAntiAddictionTimer(final Activity activity, boolean init,
                                                final AntiAddictionCallback callback) {
        if (currentUser == null) {
            stopAntiAddictionTimer();
            return;
        }
        antiAddictionOn = true;
        int timerSec;
        // With init the countdown has zero length, so the first heartbeat goes out without
        // waiting; otherwise 60 × 1000 = 60000 ms pass, ticking every 1000 ms.
        if (init) {
            timerSec = 0;
        } else {
            timerSec = 60;
        }
        TimerHolder.TimerCallback cb = new HeartbeatStarter(activity, callback);
        TimerHolder holder = TimerHolder.InstanceHolder.instance;
        // Cancelling any earlier countdown keeps exactly one heartbeat cycle running.
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        holder.timer = new AntiAddictionCountDown(holder, (1000 * timerSec), 1000, cb);
        holder.timer.start();
    }

    // 停止防沉迷轮询
    public static void stopAntiAddictionTimer() {
        SoldaVioHelper.logDebug("停止防沉迷计时");
        TimerHolder holder = TimerHolder.InstanceHolder.instance;
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        antiAddictionOn = false;
    }

    // 设置是否必须实名
    public static boolean setMustRealName(boolean must) {
        // Returns the value just assigned.
        return mustRealName = must;
    }
}
