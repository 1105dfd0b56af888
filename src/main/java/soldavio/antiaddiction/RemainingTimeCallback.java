/*
 * Handles the remaining-play-time reply. When the reply asks to show its message, a dialog
 * displays it and RemainingTimeGate proceeds only after the user confirms; otherwise the gate
 * proceeds at once. On failure, a network dialog lets the user repeat the same query.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.queryRemainingTime;
import static soldavio.util.SoldaVioHelper.getStringRes;
import static soldavio.util.SoldaVioHelper.logError;

import android.app.Activity;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.antiaddiction.AntiAddictionManager.AntiAddictionCallback;
import soldavio.net.ResultCallback;
import soldavio.response.TimeSettingsResponse;
import soldavio.user.UserInfo;

public final class RemainingTimeCallback implements ResultCallback {
    public final Activity activity;

    public final UserInfo userInfo;

    public final AntiAddictionCallback callback;

    public RemainingTimeCallback(Activity activity, UserInfo userInfo, AntiAddictionCallback callback) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    public void onSuccess(Object object) {
        TimeSettingsResponse response = (TimeSettingsResponse)object;

        // show and offline count as true only for the exact string "1"; offline is acted on by the
        // gate, not here.
        boolean show = response.data.show.equals("1");
        boolean offline = response.data.offline.equals("1");
        String msg = response.msg;

        // The gate is built before the branch, so both paths share the same offline decision.
        RemainingTimeGate gate = new RemainingTimeGate(this, offline);
        if (!show) {
            gate.proceed();
        } else {
            SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(this.activity);
            dialog.message = msg;
            dialog.show();
            dialog.clickListener = new ContinueClickListener(gate);
        }
    }

    public void onError(int code, String message) {
        logError("获取剩余游戏时间失败：code = " + code +
                "，message = " + message);
        SoldaVioCustomTipsDialog retryDialog = new SoldaVioCustomTipsDialog(this.activity);
        retryDialog.message = getStringRes(this.activity, "joy_string_tips_network_abnormal");
        retryDialog.show();
        // Confirm repeats queryRemainingTime with the same activity, user and callback, which
        // builds a new RemainingTimeCallback; cancel does nothing further.
        retryDialog.clickListener = new SoldaVioCustomTipsDialog.OnDialogClickListener() {
            @Override
            public void onCancel(View v) {
            }

            @Override
            public void onConfirm(View v) {
                queryRemainingTime(activity, userInfo, callback);
            }
        };
    }
}
