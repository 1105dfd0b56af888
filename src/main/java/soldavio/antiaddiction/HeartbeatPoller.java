/*
 * Sends one heartbeat for currentUser and decides from the reply whether polling continues. The
 * flags and the HeartbeatStarter come from AntiAddictionCountDown, and VerifyCodeCallback calls
 * sendHeartbeat with the verify code. Each outcome does one of three things: it schedules the next
 * 60-second countdown through startAntiAddictionTimer, it stops polling and reports the user
 * offline, or it leaves the choice to a dialog handled by ReloginDialogListener.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.currentUser;
import static soldavio.antiaddiction.AntiAddictionManager.startAntiAddictionTimer;
import static soldavio.antiaddiction.AntiAddictionManager.stopAntiAddictionTimer;
import static soldavio.util.SoldaVioHelper.getStringRes;
import static soldavio.util.SoldaVioHelper.logError;

import android.app.Activity;
import android.util.Log;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.login.LoginCallback;
import soldavio.net.HeartbeatResponseAdapter;
import soldavio.net.ResultCallback;
import soldavio.response.OfflineSettingsResponse;
import soldavio.util.SoldaVioHelper;
import soldavio.device.ParamMap;

public class HeartbeatPoller implements VerifyTokenListener {
    /**
     * Supplies the activity and login callback used to restart polling or report going offline.
     */
    public final HeartbeatStarter callback;

    public final String realFlag;

    public final String adultFlag;

    public HeartbeatPoller(HeartbeatStarter callback, String realFlag, String adultFlag) {
        this.callback = callback;
        this.realFlag = realFlag;
        this.adultFlag = adultFlag;
    }

    public void sendHeartbeat(String verifyCode) {
        Activity activity = this.callback.activity;
        // Read at send time, so currentUser must still be set.
        String userId = currentUser.userId;
        String real = this.realFlag;
        String adult = this.adultFlag;
        ResultCallback listener = new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                logError("轮询心跳接口失败：code = " + code +
                        "，message = " + message);
                // A failed request is not fatal: the next attempt follows after the normal
                // 60-second wait.
                startAntiAddictionTimer(callback.activity, false, callback.callback);
            }

            @Override
            public void onSuccess(Object object) {
                OfflineSettingsResponse response = (OfflineSettingsResponse)object;
                // Recorded before the reply is inspected, so it marks any successful round trip.
                AntiAddictionManager.lastHeartbeat = System.currentTimeMillis();
                // Each flag is true only for the exact string "1".
                boolean show = response.data.show.equals("1");
                boolean offline = response.data.offline.equals("1");
                boolean clear = response.data.clear.equals("1");
                String msg = response.msg;
                if (HeartbeatPoller.this.callback.activity == null) {
                    Log.i("SoldaVioSdkApplication",  "pollingHeartBeat activity is null : " + HeartbeatPoller.this.callback.activity);
                } else {
                    Log.i("SoldaVioSdkApplication", "pollingHeartBeat activity is not null : " + HeartbeatPoller.this.callback.activity);
                }
                // show takes precedence over offline: the dialog handles both flags, and no
                // countdown is scheduled until its onConfirm runs; onCancel schedules none.
                if (show) {
                    SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(HeartbeatPoller.this.callback.activity);
                    // When clear is false, the confirm button is relabelled with the relogin text.
                    if (!clear) {
                        String relogin = getStringRes(HeartbeatPoller.this.callback.activity, "joy_string_btn_title_relogin");
                        dialog.confirmButtonText = relogin;
                    }
                    dialog.message = msg;
                    dialog.show();
                    //set listener
                    dialog.clickListener = new ReloginDialogListener(HeartbeatPoller.this, offline, msg, clear);
                } else if (offline) {
                    stopAntiAddictionTimer();
                    // The callback must also implement LoginCallback for this cast to succeed.
                    if (HeartbeatPoller.this.callback.callback != null) {
                        ((LoginCallback)HeartbeatPoller.this.callback.callback).onOffline(msg, clear);
                    }
                } else {
                    startAntiAddictionTimer(HeartbeatPoller.this.callback.activity, false, HeartbeatPoller.this.callback.callback);
                }
            }
        };

        ParamMap params = new ParamMap();
        params.putIfNotEmpty("rid", userId);
        params.putIfNotEmpty("real", real);
        params.putIfNotEmpty("adult", adult);
        params.putIfNotEmpty("verify", verifyCode);

        String url = "https://real.vendor.example/index.php";
        SoldaVioHelper.sendRequest(activity, url, SoldaVioHelper.buildQuery(params), new HeartbeatResponseAdapter(listener));
    }
}
