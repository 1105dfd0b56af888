/*
 * Runs the login-time anti-addiction check and a repeating heartbeat that can take the player
 * offline. onUserLogin either hands the user to AntiAddictionManager or asks the server for
 * real-name state. RealNameCallback then reports the user as verified, or moves on to the
 * play-time query handled by RemainingTimeCallback, which may open the real-name screen. The
 * heartbeat is a loop: HeartBeatTimer fires HeartBeatTask, which gets an online code from
 * OnlineVerifier and posts it through SdkApi.verifyRealName. HeartBeatCallback then schedules the
 * next beat 60 seconds later unless the server says to go offline. All state is held in static
 * fields, so there is one current user and one pending timer at a time.
 */
package soldavio.antiaddiction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import app.account.RealNameFragment;
import soldavio.antiaddiction2.AntiAddictionManager;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.config.AdConfigHelper;
import soldavio.login.SdkConfig;
import soldavio.response.OfflineSettingsResponse;
import soldavio.response.RealNameResponse;
import soldavio.response.TimeSettingsResponse;

// 防沉迷验证类
public class AntiAddiction {

    /**
     * User the heartbeat reads on each beat; startHeartBeat stops the loop instead of starting it
     * while this is null.
     */
    private static SoldaVioUserModel currentUser;
    /**
     * Time of the last successful heartbeat response, in epoch milliseconds; it starts at
     * class-load time, so the first five-minute window in checkHeartBeat counts from then.
     */
    private static long lastHeartBeatTime = System.currentTimeMillis();

    /**
     * Set true when the real-name status is "2" and cleared again when anti-addiction is enabled;
     * it is passed to the real-name screen as the "isMust" extra.
     */
    private static boolean mustVerify;

    /**
     * True from startHeartBeat until stopHeartBeat; checkHeartBeat does nothing while it is false.
     */
    private static boolean heartBeatRunning;
    /**
     * Callback from the latest onUserLogin, reused by checkHeartBeat when it restarts the loop.
     */
    private static AntiAddictionCallback callback;

    /**
     * 进行防沉迷验证
     *
     * @param activity
     * @param model    登录用户对象
     * @param cb       防沉迷回调接口
     */
    public static void onUserLogin(final Activity activity, SoldaVioUserModel model, AntiAddictionCallback cb) {
        currentUser = model;
        callback = cb;

        // Only the combination of the remote switch equal to "1" (case-insensitive) and
        // LOGIN_TYPE_TAPTAP uses AntiAddictionManager; every other login type, or the switch being
        // off, goes through the server real-name query below.
        if (AdConfigHelper.getAntiAddictionSwitch(activity).equalsIgnoreCase("1") && currentUser.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP) {
            AntiAddictionManager.initAntiAddiction(activity, SdkConfig.antiAddictionConfig, model, new AntiAddictionManager.LoginCallback() {
                @Override
                public void onLoginSuccess(SoldaVioUserModel model) {
                    AntiAddiction.setCurrentUser(model);
                    if (cb != null) {
                        cb.onVerified(model);
                    }
                }
            });
        } else {
            // 除TapTap登录外，需要专用防沉迷
            SdkApi.getRealNameState(activity, currentUser.getUserId(), new RealNameCallback(currentUser, activity, cb));
        }
    }

    /**
     * 轮询倒计时
     *
     * @param activity
     * @param firstTime true：立即开始轮询   false：60秒后开始轮询
     * @param cb        防沉迷回调接口
     */
    public static void scheduleHeartBeat(Activity activity, boolean firstTime, AntiAddictionCallback cb) {
        // Thin entry point; with firstTime false the first beat fires after 60 seconds, with true
        // it fires at once.
        startHeartBeat(activity, firstTime, cb);
    }

    /**
     * 检查心跳轮询状态，距离上一次心跳轮询成功超过5分钟则重新开始轮询
     *
     * @param activity
     */
    public static void checkHeartBeat(Activity activity) {
        // Meant to be called when the game comes back to the foreground; it only acts if a loop
        // was started and not stopped.
        if (!heartBeatRunning) {
            SoldaVioLogUtil.d("当前没有心跳轮询打点在进行");
            return;
        }
        long curTime = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms. For example, if the last success was at 1,000,000 ms and now
        // is 1,300,000 ms, the difference is exactly 300000, so the timer is restarted with no
        // delay.
        if (curTime - lastHeartBeatTime >= 5 * 60 * 1000) {
            // 停止之前的定时器，启动新定时器
            stopHeartBeat();
            startHeartBeat(activity, true, callback);
        } else {
            SoldaVioLogUtil.d("距离上一次心跳轮询成功未超过5分钟");
        }
    }

    /**
     * 获取用户剩余游戏时间
     */
    private static void queryRemainingTime(Activity activity, SoldaVioUserModel model, AntiAddictionCallback cb) {
        // The server expects "1"/"0" strings rather than booleans; the same encoding is rebuilt in
        // HeartBeatTask.onTimeout.
        String isAuth = "0";
        String isAdult = "0";
        if (model.isReal()) {
            isAuth = "1";
        }
        if (model.isAdult()) {
            isAdult = "1";
        }
        // The result arrives in RemainingTimeCallback, which decides between going offline,
        // starting the heartbeat or opening the real-name screen.
        SdkApi.getPlayTime(activity, model.getUserId(), isAuth, isAdult, new RemainingTimeCallback(activity, model, cb));
    }

    public interface AntiAddictionCallback {
        void onVerified(SoldaVioUserModel user);

        /**
         * force carries the heartbeat's isReplay flag, or true when the play-time query reports
         * isDown.
         */
        void onOffline(String reason, boolean force);
    }

    public interface TipsCallback {
        void onConfirm();
    }

    /**
     * 实名认证状态回调
     */
    private static final class RealNameCallback implements ValueCallback<RealNameResponse> {
        /**
         * Starts false and becomes true only when the server reports adult == 1; it is then copied
         * into the model.
         */
        private boolean isAdult;
        private final Activity activity;
        private final SoldaVioUserModel model;
        private final AntiAddictionCallback callback;
        public RealNameCallback(SoldaVioUserModel model, Activity activity, AntiAddictionCallback callback) {
            this.isAdult = false;
            this.model = model;
            this.activity = activity;
            this.callback = callback;
        }
        @Override
        public void onSuccess(RealNameResponse response) {
            // "0"-已实名认证，"2"-必须实名认证
            if (response.getData().getStatus().equals("0")) {
                // Only status "0" fills in the model and saves it locally; for any other status
                // the model keeps the real-name and adult values it came with.
                model.setReal(true);
                model.setRealName(response.getData().getRealName());
                model.setIdCard(response.getData().getIdCard());
                model.setAge(response.getData().getAge());
                if (response.getData().getAdult() == 1) {
                    isAdult = true;
                }
                model.setAdult(isAdult);
                setCurrentUser(model);
                // 更新实名信息至本地
                SoldaVioCurrentUserManager.saveUser(activity, model);
            }
            // Status "2" sets mustVerify, but the enabled branch below clears it again, so it
            // survives only when anti-addiction is disabled.
            if (response.getData().getStatus().equals("2")) {
                // 必须实名认证
                setMustVerify(true);
            }
            // With anti-addiction disabled, every status ends in onVerified without a heartbeat.
            if (SdkConfig.antiAddictionEnabled) {
                // 已开启防沉迷
                setMustVerify(false);
                // Adults skip the play-time query: the heartbeat is scheduled 60 seconds out and
                // login completes immediately.
                if (model.isAdult()) {
                    scheduleHeartBeat(activity, false, callback);
                    if (callback != null) {
                        callback.onVerified(model);
                    }
                } else {
                    // Minors and users without a saved real name go through the play-time query,
                    // whose result decides whether login completes.
                    verifyRealName(activity, model, callback);
                }
            } else {
                if (callback != null) {
                    callback.onVerified(model);
                }
            }
        }
        @Override
        public void onFail(int code, String message) {
            // 获取实名认证状态失败
            SoldaVioLogUtil.e("获取实名认证状态失败：code = " + code + "，message = " + message);
            // On a network failure the user sees a retry dialog; nothing is reported to the
            // callback until a retry succeeds.
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_network_abnormal");
            SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
            dialog.setContent(tips).show();
            SoldaVioCustomTipsDialog.OnCustomTipsListener listener = new RetryClickListener(this);
            dialog.setListener(listener);
        }
        /**
         * 重试点击事件
         */
        public class RetryClickListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {
            private final RealNameCallback callback;
            public RetryClickListener(RealNameCallback callback) {
                this.callback = callback;
            }
            @Override
            public void onSureClick(View view) {
                // Confirming restarts the whole check with the same activity, model and callback,
                // so the remote switch and login type are evaluated again.
                onUserLogin(callback.activity, callback.model, callback.callback);
            }
            @Override
            public void onCancelClick(View view) {
            }
        }
    }

    /**
     * 显示提示弹窗
     *
     * @param activity
     * @param isShow
     * @param tips
     * @param tipsCallback
     */
    private static void showTipsDialog(Activity activity, boolean isShow, String tips, TipsCallback tipsCallback) {
        // Delegates unchanged to buildTipsDialog.
        buildTipsDialog(activity, isShow, tips, tipsCallback);
    }

    /**
     * 显示弹窗
     */
    private static void buildTipsDialog(Activity activity, boolean isShow, String tips, TipsCallback tipsCallback) {
        // When isShow is false no dialog is shown and the confirm action runs at once, so callers
        // can use one code path for both cases.
        if (!isShow) {
            if (tipsCallback != null) {
                tipsCallback.onConfirm();
            }
            return;
        }
        // Only the confirm button continues the flow; cancel leaves the dialog's listener doing
        // nothing.
        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
        dialog.setContent(tips).show();
        SoldaVioCustomTipsDialog.OnCustomTipsListener listener = new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
            @Override
            public void onSureClick(View v) {
                if (tipsCallback != null) {
                    tipsCallback.onConfirm();
                }
            }

            @Override
            public void onCancelClick(View v) {
            }
        };
        dialog.setListener(listener);
    }

    /**
     * 开始定时拉取在线验证码，开始轮询打点
     */
    private static void startHeartBeat(Activity activity,
                                       boolean firstTime, AntiAddictionCallback cb) {
        // No user means nothing to report, so any pending timer is cancelled and the running flag
        // cleared.
        if (currentUser == null) {
            stopHeartBeat();
            return;
        }
        heartBeatRunning = true;
        // Delay is in seconds: 60 between beats, 0 for an immediate beat.
        int delay = 60;
        if (firstTime) {
            delay = 0;
        }
        // HeartBeatTimer cancels any pending timer first, so starting again replaces the previous
        // beat rather than adding a second one.
        HeartBeatTimer.getInstance().startTimer(delay, new HeartBeatTask(activity, cb));
    }

    /**
     * 停止轮询
     */
    public static void stopHeartBeat() {
        SoldaVioLogUtil.d("停止防沉迷计时");
        // Cancels the pending countdown; a request already sent will still run its callback, and
        // that callback may schedule again.
        HeartBeatTimer.getInstance().cancelTimer();
        heartBeatRunning = false;
    }

    /**
     * 当前用户
     */
    public static SoldaVioUserModel getCurrentUser() {
        return currentUser;
    }

    /**
     * Returns the value just stored so callers can chain it.
     */
    public static SoldaVioUserModel setCurrentUser(SoldaVioUserModel model) {
        currentUser = model;
        return currentUser;
    }

    public static void updateCurrentUser(SoldaVioUserModel model) {
        currentUser = model;
    }

    /**
     * 必须实名认证
     */
    private static boolean setMustVerify(boolean verify) {
        mustVerify = verify;
        return mustVerify;
    }

    /**
     * Read by RemainingTimeCallback when it opens the real-name screen.
     */
    public static boolean isMustVerify() {
        return mustVerify;
    }

    /**
     * Despite the name, this only runs the play-time query.
     */
    public static void verifyRealName(Activity activity, SoldaVioUserModel model, AntiAddictionCallback cb) {
        queryRemainingTime(activity, model, cb);
    }

    /**
     * Called by HeartBeatCallback on every successful response; checkHeartBeat compares against
     * this value.
     */
    public static long setLastHeartBeatTime(long time) {
        lastHeartBeatTime = time;
        return lastHeartBeatTime;
    }

    /**
     * 轮询倒计时任务
     */
    private static final class HeartBeatTask implements HeartBeatTimer.TimeoutCallback {

        private final Activity activity;
        private final AntiAddictionCallback callback;

        public HeartBeatTask(Activity activity, AntiAddictionCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onTimeout() {
            // 开始轮询打点
            String isAuth = "0";
            String isAdult = "0";
            // Flags are read from the current static user at the moment of the beat, so a user
            // replaced through setCurrentUser affects the next beat.
            if (AntiAddiction.getCurrentUser().isReal()) {
                isAuth = "1";
            }
            if (AntiAddiction.getCurrentUser().isAdult()) {
                isAdult = "1";
            }
            // Both outcomes come back through OnlineVerifyCallback; a cached code skips the
            // network call.
            OnlineVerifier.fetchOnlineCode(activity, AntiAddiction.getCurrentUser().getUserId(), new OnlineVerifyCallback(this, isAuth, isAdult));
        }

        /**
         * Carries the auth and adult flags, captured at the time of the beat, into the
         * verification request.
         */
        private static final class OnlineVerifyCallback implements OnlineVerifier.OnlineVerifyListener {
            private final HeartBeatTask parent;
            private final String isAuth;
            private final String isAdult;

            public OnlineVerifyCallback(HeartBeatTask parent, String isAuth, String isAdult) {
                this.parent = parent;
                this.isAuth = isAuth;
                this.isAdult = isAdult;
            }

            @Override
            public void onFail2(String msg) {
                SoldaVioLogUtil.e(msg);
                // Failing to get a code does not stop the loop; the next attempt is scheduled 60
                // seconds later.
                AntiAddiction.scheduleHeartBeat(parent.activity, false, parent.callback);
            }

            @Override
            public void onSuccess2(String mySecurityCode) {
                // The online code goes to the server together with the flags; the reply tells
                // whether to show a message and whether to go offline.
                SdkApi.verifyRealName(parent.activity, AntiAddiction.getCurrentUser().getUserId(), isAuth, isAdult, mySecurityCode, new HeartBeatCallback(this));
            }

            private static final class HeartBeatCallback implements ValueCallback<OfflineSettingsResponse> {
                private final OnlineVerifyCallback parent;

                public HeartBeatCallback(OnlineVerifyCallback parent) {
                    this.parent = parent;
                }

                @Override
                public void onSuccess(OfflineSettingsResponse response) {
                    // 记录本次心跳轮询成功的时间
                    AntiAddiction.setLastHeartBeatTime(System.currentTimeMillis());

                    // 进行结果解析
                    boolean showTips = response.getData().getIsShow().equals("1");
                    // "1" in isDown means the player must go offline, and "1" in isReplay is
                    // passed on as the force flag of onOffline.
                    boolean offline = response.getData().getIsDown().equals("1");
                    boolean replay = response.getData().getIsReplay().equals("1");
                    String tips = response.getMsg();

                    // Only logs; the dialog below is built with this activity whether or not it is
                    // null.
                    if (parent.parent.activity == null) {
                        Log.i("SoldaVioSdkApplication", "pollingHeartBeat activity is null : " + parent.parent.activity);
                    } else {
                        Log.i("SoldaVioSdkApplication", "pollingHeartBeat activity is not null : " + parent.parent.activity);
                    }
                    // When a message is shown, the offline-or-continue decision waits for the
                    // confirm button in HeartBeatDialogListener.
                    if (showTips) {
                        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(parent.parent.activity);
                        // The relabelled confirm button is applied before show so the user sees it
                        // from the start.
                        if (!replay) {
                            // 不允许再次上线时，按钮文字显示为重新登录
                            dialog.setSureText(SoldaVioResourcesUtil.getString(parent.parent.activity, "joy_string_btn_title_relogin"));
                        }
                        dialog.setContent(tips).show();
                        // Cancelling the dialog does nothing, which leaves the loop paused until
                        // something calls checkHeartBeat or scheduleHeartBeat.
                        dialog.setListener(new HeartBeatDialogListener(this, offline, tips, replay));
                    } else {
                        // 不显示提示，直接进行判断逻辑
                        if (offline) {
                            // 当前需要下线
                            AntiAddiction.stopHeartBeat();
                            // Heartbeat is stopped before the game is told, so no further beat
                            // fires after onOffline.
                            if (parent.parent.callback != null) {
                                parent.parent.callback.onOffline(tips, replay);
                            }
                        } else {
                            // 当前可进行游戏，直接开启轮询
                            AntiAddiction.scheduleHeartBeat(parent.parent.activity, false, parent.parent.callback);
                        }
                    }
                }
                @Override
                public void onFail(int code, String msg) {
                    // Request failures keep the loop going at the normal 60-second interval.
                    SoldaVioLogUtil.e("轮询心跳接口失败：code = " + code + "，message = " + msg);
                    // 防沉迷接口请求失败继续请求
                    AntiAddiction.scheduleHeartBeat(parent.parent.activity, false, parent.parent.callback);
                }

                /**
                 * Performs the same offline-or-continue decision as the no-dialog branch, but only
                 * after the user confirms.
                 */
                private static final class HeartBeatDialogListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {
                    private final HeartBeatCallback parent;
                    private final boolean offline;
                    private final String tips;
                    private final boolean replay;

                    public HeartBeatDialogListener(HeartBeatCallback parent, boolean offline, String tips, boolean replay) {
                        this.parent = parent;
                        this.offline = offline;
                        this.tips = tips;
                        this.replay = replay;
                    }
                    @Override
                    public void onSureClick(View v) {
                        // offline and replay come from the server response captured when the
                        // dialog was built.
                        if (offline) {
                            // 当前需要下线
                            AntiAddiction.stopHeartBeat();
                            if (parent.parent.parent.callback != null) {
                                parent.parent.parent.callback.onOffline(tips, replay);
                            }
                        } else {
                            // 当前可进行游戏，直接开启轮询
                            AntiAddiction.scheduleHeartBeat(parent.parent.parent.activity, false, parent.parent.parent.callback);
                        }
                    }
                    @Override
                    public void onCancelClick(View v) {
                    }
                }
            }
        }
    }


    /**
     * Handles the play-time query result and, for users without a real name, the outcome of the
     * real-name screen.
     */
    private static final class RemainingTimeCallback implements ValueCallback<TimeSettingsResponse> {
        private final Activity activity;
        private final SoldaVioUserModel model;
        private final AntiAddictionCallback callback;
        public RemainingTimeCallback(Activity activity, SoldaVioUserModel model, AntiAddictionCallback callback) {
            this.activity = activity;
            this.model = model;
            this.callback = callback;
        }
        @Override
        public void onSuccess(TimeSettingsResponse response) {
            // 进行结果解析
            boolean isShow = false;
            // Only "1" shows the dialog; any other value runs the decision straight away through
            // showTipsDialog.
            if (response.getData().getIsShow().equals("1")) {
                isShow = true;
            }
            // isDown forces offline only for users who have a real name; users without one are
            // sent to the real-name screen regardless.
            boolean isDown = response.getData().getIsDown().equals("1");
            String tips = response.getMsg();

            // Everything below runs after the dialog is confirmed, or at once when no dialog is
            // shown.
            showTipsDialog(activity, isShow, tips, new TipsCallback() {
                @Override
                public void onConfirm() {
                    // Uses the model captured when the query started, not the static current user.
                    if (model.isReal()) {
                        // 已认证的用户要区分不可游戏和可游戏两种情况
                        if (isDown) {
                            if (callback != null) {
                                // This branch always passes force as true with a fixed reason
                                // string rather than the server message.
                                callback.onOffline("强制下线", true);
                            }
                        } else {
                            // 当前可进行游戏，开启定时器定时拉取在线验证码
                            SoldaVioLogUtil.d("开启防沉迷轮询");
                            // Heartbeat is scheduled before the game hears onVerified, so the loop
                            // is already running when play starts.
                            scheduleHeartBeat(activity, false, callback);
                            if (callback != null) {
                                callback.onVerified(model);
                            }
                        }
                    } else {
                        // 当前为未实名认证用户，进入实名认证页面，等待其实名认证结束
                        Intent intent = new Intent(activity, SoldaVioRealNameActivity.class);
                        Bundle bundle = new Bundle();
                        // The extras are read by the real-name screen; isLogin marks that it was
                        // opened from this login flow.
                        bundle.putBoolean("isMust", AntiAddiction.isMustVerify());
                        bundle.putBoolean("isLogin", true);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                        // The listener is registered after the activity is started and is stored
                        // by RealNameFragment, so a later registration replaces this one.
                        RealNameFragment.setListener(new RealNameFragment.RealNameListener() {
                            @Override
                            public void onRealNameSuccess(SoldaVioUserModel model) {
                                // The model here is the one returned by the real-name screen, so a
                                // newly verified adult completes login with the heartbeat started.
                                if (model.isAdult()) {
                                    // 开启轮询倒计时
                                    SoldaVioLogUtil.d("开启防沉迷轮询");
                                    AntiAddiction.scheduleHeartBeat(activity, false, callback);
                                    if (callback != null) {
                                        callback.onVerified(model);
                                    }
                                } else {
                                    // A newly verified minor goes round the play-time query again,
                                    // now taking the model.isReal() branch.
                                    verifyRealName(activity, model, callback);
                                }
                            }
                            @Override
                            public void onCancel() {
                                SoldaVioLogUtil.d("用户取消实名，需要重新登录");
                                // Cancelling wipes the saved user and the cached online code, then
                                // returns to the login screen; the callback is not invoked.
                                SoldaVioCurrentUserManager.deleteUser(activity);
                                // Emptying the cached code makes the next
                                // OnlineVerifier.fetchOnlineCode request a fresh one.
                                SdkConfig.onlineCode = "";
                                Intent intent = new Intent(activity, SoldaVioLoginActivity.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(0, 0);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onFail(int code, String message) {
            SoldaVioLogUtil.e("获取剩余游戏时间失败：code = " + code + "，message = " + message);
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_network_abnormal");
            // The network-error dialog is always shown; confirming repeats the play-time query
            // with the same arguments.
            showTipsDialog(activity, true, tips, new TipsCallback() {
                @Override
                public void onConfirm() {
                    verifyRealName(activity, model, callback);
                }
            });
        }
    }
}
