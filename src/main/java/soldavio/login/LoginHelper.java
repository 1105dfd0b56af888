/*
 * Builds relative storage paths under SDK_DIR for the device-id, activation, login-activation and
 * registration-report files, and holds the callbacks that drive the anti-addiction flow after
 * login. RealNameStatusCallback stores real-name results and routes adults to enforceAntiAddiction
 * and onLoginSuccess, and others to checkRealName. RemainingTimeCallback shows play-time tips,
 * then logs in, forces logout or opens the real-name screen. HeartBeatCallback, on each polling
 * tick, gets an online verify code, sends a heartbeat and either forces logout through
 * LoginListener or goes back through enforceAntiAddiction.
 */
package soldavio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import java.io.File;

import soldavio.api.RealNameFragment;
import soldavio.config.SdkConfig;
import soldavio.loginrecord.Notice;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.model.AuthResponse;
import soldavio.model.HeartBeatResponse;
import soldavio.model.PlayTimeResponse;
import soldavio.role.ActivationApi;
import soldavio.role.ApiCallback;
import soldavio.storage.SignUtil;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public class LoginHelper {
    /**
     * A public, non-final static that every path below starts with, so reassigning it moves all of
     * these files.
     */
    public static String SDK_DIR = "soldavio";

    public static String getDeviceIdFileName() {
        // The device-id file name is not a literal here; it is looked up through SignUtil under
        // this key.
        return SignUtil.getValue("okjoysdkdeviceidsavename");
    }
    // 激活文件
    public static String activeFileName(Context context, String addtime) {
        // The context argument does not affect the name: an addtime of "123" gives "active123".
        return String.format("active%s", addtime);
    }
    //注册上报文件
    public static String registerReportFileName(Context context, String flag, String userId) {
        // For example, flag "1" and userId "42" give "registerReport1_42".
        return String.format("registerReport%s_%s", flag, userId);
    }
    public static String getDeviceIdPath() {
        // Unlike the activation and report paths, this one is not nested under the package name.
        return SDK_DIR + File.separator + getDeviceIdFileName();
    }
    public static String activePath(Context context, String addtime) {
        // Scoping by package name keeps each app's activation files in its own folder, for example
        // soldavio/<package>/active123.
        return SDK_DIR + File.separator + context.getPackageName() + File.separator + activeFileName(context, addtime);
    }
    //注册上报文件路径
    public static String registerReportPath(Context context, String flag, String userId) {
        return SDK_DIR + File.separator + context.getPackageName() + File.separator + registerReportFileName(context, flag, userId);
    }


    /**
     * onForceLogout receives the server message and whether relogin is allowed. The heartbeat
     * passes its allowRelogin flag, while the play-time check always passes true.
     */
    public interface LoginListener {

        void onLoginSuccess(UserLoginRecord loginRecord);

        void onForceLogout(String message, boolean relogin);

    }

    /**
     * A one-shot completion signal, used here as the continuation handed to showPlayTimeTips.
     */
    public interface Callback2 {
        void onDone();
    }

    /**
     * Adapts the tips dialog to Callback2: the sure button calls onDone and cancel does nothing,
     * so onDone never fires on cancel.
     */
    public static final class TipsDialogCallback implements
            SoldaVioCustomTipsDialog.OnCustomTipsListener {

        private final Callback2 callback;

        public TipsDialogCallback(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onSureClick(View v) {
            if (callback != null) {
                callback.onDone();
            }
        }

        @Override
        public void onCancelClick(View v) {

        }
    }


    public static final class HeartBeatCallback implements
            PollingTimer.PollingTick {

        private final Activity activity;
        private final LoginListener listener;

        public HeartBeatCallback(Activity activity, LoginListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onPollingTick() {
            // Both flags are fixed before the async calls, so the heartbeat reports the user state
            // at tick time, while the user id is read again inside the callback.
            final String realFlag = getCurrentUser().isReal() ? "1" : "0";
            final String adultFlag = getCurrentUser().isAdult() ? "1" : "0";
            //获取在线验证码
            OnlineVerifyHelper.getOnlineVerifyCode(activity, getCurrentUser().getUserId(), new OnlineVerifyHelper.VerifyCodeCallback() {
                @Override
                public void onCodeReady(String codeStr) {
                    ActivationApi.sendHeartBeat(activity, getCurrentUser().getUserId(), realFlag, adultFlag, codeStr, new ApiCallback<HeartBeatResponse>() {

                        @Override
                        public void onSuccess(final HeartBeatResponse response) {
                            // The heartbeat time is saved as soon as any success response arrives,
                            // before its flags are read.
                            saveHeartBeatTime(System.currentTimeMillis());
                            // Each server flag counts as true only when it equals "1"; any other
                            // value reads as false.
                            boolean showDialogFlag = response.getData().getShowTipsFlag().equals("1");
                            final boolean needsLogout = response.getData().getForceLogoutFlag().equals("1");
                            final boolean allowRe = response.getData().getAllowRelogin().equals("1");
                            final String message = response.getMessage();
                            if (activity == null) {
                                Log.i("SoldaVioSdkApplication", "pollingHeartBeat activity is null : " + activity);
                            } else {
                                Log.i("SoldaVioSdkApplication", "pollingHeartBeat activity is not null : " + activity);
                            }

                            // The reply can show a dialog first and act on its sure button, or act
                            // at once. Example: showTips "1", forceLogout "1", allowRelogin "0"
                            // shows the message with the relogin button text, and sure then clears
                            // login state and calls onForceLogout(message, false).
                            if (showDialogFlag) {
                                SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
                                // The sure button is relabelled only when relogin is not allowed;
                                // otherwise the dialog keeps its default text.
                                if (!allowRe) {
                                    dialog.setSureText(ResourceStrings.getString(activity, "joy_string_btn_title_relogin"));
                                }
                                // As elsewhere, the listener is set after show(), and cancelling
                                // the dialog takes no action.
                                dialog.setContent(message).show();
                                dialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                                    @Override
                                    public void onSureClick(View v) {
                                        if (needsLogout) {
                                            // 需要退出
                                            clearLoginState();
                                            if (listener != null) {
                                                listener.onForceLogout(message, allowRe);
                                            }
                                        } else {
                                            enforceAntiAddiction(activity, false, listener);
                                        }
                                    }

                                    @Override
                                    public void onCancelClick(View v) {

                                    }
                                });
                            } else {
                                //不需要二次弹框
                                if (needsLogout) {
                                    // 需要退出
                                    clearLoginState();
                                    if (listener != null) {
                                        listener.onForceLogout(message, allowRe);
                                    }
                                } else {
                                    enforceAntiAddiction(activity, false, listener);
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                            Logger.e("轮询心跳接口失败：" + "code = " + code + "，message = " + message);
                            // A failed heartbeat never forces logout; it takes the same path as a
                            // reply that does not ask for logout.
                            enforceAntiAddiction(activity, false, listener);
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    Logger.e(message);
                    // A failure to get the verify code is handled like a failed heartbeat.
                    enforceAntiAddiction(activity, false, listener);
                }
            });
        }
    }

    /**
     * Handles the real-name status lookup at login, updating and saving the record before choosing
     * the next step.
     */
    public static final class RealNameStatusCallback implements ApiCallback<AuthResponse> {

        private final UserLoginRecord record;
        private final Activity activity;
        private final LoginListener listener;
        /**
         * isMinor ends up true exactly when the response's getIsAdult() is 1, and that value is
         * what setIsAdult stores.
         */
        private boolean isMinor;

        public RealNameStatusCallback(UserLoginRecord record, Activity activity,
                                      LoginListener listener) {
            this.record = record;
            this.activity = activity;
            this.listener = listener;
            this.isMinor = false;
        }

        @Override
        public void onSuccess(AuthResponse authResponse) {
            // Only status "0" copies the real name, id card, age and adult flag into the record
            // and saves it. Other statuses leave the record as it was loaded.
            if (authResponse.getData().getStatus().equals("0")) {
                record.setIsReal(true);
                record.setRealName(authResponse.getData().getRealName());
                record.setIdCard(authResponse.getData().getIdCard());
                record.setAge(authResponse.getData().getAge());
                if (authResponse.getData().getIsAdult() == 1) {
                    isMinor = true;
                }
                record.setIsAdult(isMinor);
                Notice.saveRecord(activity, record);
            }
            if (authResponse.getData().getStatus().equals("2")) {
                setAntiAddictionFlag(true);
            }
            // With real-name disabled, login succeeds with no anti-addiction step, whatever the
            // status.
            if (!SdkConfig.realNameEnabled) {
                //没开启实名，直接登录成功
                if (listener != null) {
                    listener.onLoginSuccess(record);
                }
            } else {
                setAntiAddictionFlag(false);
                // The record's adult flag, whether just updated or previously stored, picks the
                // path. Adults go through anti-addiction enforcement and then login success;
                // anyone else is sent to checkRealName without a login success here.
                if (record.isAdult()) {
                    // 成年人
                    enforceAntiAddiction(activity, false, listener);
                    if (listener != null) {
                        listener.onLoginSuccess(record);
                    }
                } else {
                    //未成年，检查实名认证状态
                    checkRealName(activity, record, listener);
                }
            }
        }

        @Override
        public void onFail(int code, String message) {
            Logger.e("获取实名认证状态失败：" + "code = " + code + "，message = " + message);
            String tips = ResourceStrings.getString(activity, "joy_string_tips_network_abnormal");
            SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
            dialog.setContent(tips).show();
            dialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                @Override
                public void onSureClick(View v) {
                    retryRealName(activity, record, listener);
                }

                @Override
                public void onCancelClick(View v) {

                }
            });
        }
    }

    /**
     * Handles the remaining play time response, running its next step only after the play-time
     * tips are done.
     */
    public static final class RemainingTimeCallback implements ApiCallback<PlayTimeResponse> {

        private final Activity activity;
        private final UserLoginRecord record;
        private final LoginListener listener;

        public RemainingTimeCallback(Activity activity, UserLoginRecord record,
                                     LoginListener listener) {
            this.activity = activity;
            this.record = record;
            this.listener = listener;
        }

        @Override
        public void onSuccess(PlayTimeResponse playTimeResponse) {
            // Only the value "1" counts as true for either flag.
            final boolean flag = playTimeResponse.getData().getAntiAddictionFlag().equals("1");
            final boolean forceOffline = playTimeResponse.getData().getForceOffline().equals("1");
            final String message = playTimeResponse.getMessage();
            // 显示剩余游戏时间
            showPlayTimeTips(activity, flag, message, new Callback2() {

                @Override
                public void onDone() {
                    if (record.isReal()) {
                        // A forced offline reports a logout with a fixed message and relogin
                        // allowed, and login success is not reported.
                        if (forceOffline) {
                            // 需要退出
                            if (listener != null) {
                                listener.onForceLogout("强制下线", true);
                            }
                        } else {
                            // 开启防沉迷轮询
                            Logger.d("开启防沉迷轮询");
                            enforceAntiAddiction(activity, false, listener);

                            if (listener != null) {
                                listener.onLoginSuccess(record);
                            }
                        }
                    } else {
                        // An unverified user is sent to the real-name screen, with isMust from
                        // isMustRealName() and isLogin true. overridePendingTransition(0, 0) turns
                        // off the transition animation.
                        Intent intent = new Intent(activity, SoldaVioRealNameActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMust", LoginHelper.isMustRealName());
                        bundle.putBoolean("isLogin", true);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(0, 0);
                        // The outcome comes back through this static callback on RealNameFragment,
                        // not through the started activity's result.
                        RealNameFragment.setCallback(new RealNameFragment.RealNameCallback() {
                            @Override
                            public void onSuccess(UserLoginRecord realNameRecord) {
                                // A newly verified adult gets the same treatment as an already
                                // verified user; a minor goes on to checkRealName.
                                if (realNameRecord.isAdult()) {
                                    //开启防沉迷轮询
                                    Logger.d("开启防沉迷轮询");
                                    enforceAntiAddiction(activity, false, listener);
                                    if (listener != null) {
                                        listener.onLoginSuccess(realNameRecord);
                                    }
                                } else {
                                    checkRealName(activity, realNameRecord, listener);
                                }
                            }
                            @Override
                            public void onCancel() {
                                Logger.d("用户取消实名，需要重新登录");
                                // Cancelling clears the saved record and the cached online code,
                                // so the next verify code request goes to the server, then reopens
                                // the login screen. The listener gets no call on this path.
                                Notice.clearRecord(activity);
                                SdkConfig.onlineVerifyCode = "";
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
            // If the play time lookup fails, login is still reported as successful, with no tips
            // shown and no anti-addiction step.
            Logger.e("获取剩余游戏时间失败：" + "code = " + code + "，message = " + message);
            if (listener != null) {
                listener.onLoginSuccess(record);
            }
        }
    }

    // 登录激活文件
    public static String activeTrueFileName(Context context, String addtime) {
        // An addtime of "123" gives "loginActive123". Its prefix differs from activeFileName's, so
        // both files can sit in the same package folder.
        return String.format("loginActive%s", addtime);
    }
    public static String activeTruePaht(Context context, String addtime) {
        return SDK_DIR + File.separator + context.getPackageName() + File.separator + activeTrueFileName(context, addtime);
    }
}
