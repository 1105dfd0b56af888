/*
 * Handles the real-name state reply for a login. It copies verified identity data into the
 * UserInfo, then completes login directly, starts heartbeat polling for adults, or queries
 * remaining play time for minors. A failed request shows a network dialog whose confirm repeats
 * checkRealNameState with the same arguments.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.queryRemainingTime;
import static soldavio.antiaddiction.AntiAddictionManager.setMustRealName;
import static soldavio.antiaddiction.AntiAddictionManager.startAntiAddictionTimer;
import static soldavio.util.SoldaVioHelper.getStringRes;
import static soldavio.util.SoldaVioHelper.logError;
import static soldavio.util.SoldaVioHelper.saveCurrentUser;

import android.app.Activity;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.antiaddiction.AntiAddictionManager.AntiAddictionCallback;
import soldavio.login.LoginCallback;
import soldavio.net.ResultCallback;
import soldavio.response.RealNameResponse;
import soldavio.storage.SdkConfig;
import soldavio.user.UserInfo;

public final class RealNameStateCallback implements ResultCallback {
    public final UserInfo userInfo;

    public final Activity activity;

    /**
     * Starts false for each request and becomes true only when the reply's adult value is 1.
     */
    public boolean adult;

    public final AntiAddictionCallback callback;

    public RealNameStateCallback(UserInfo userInfo, Activity activity, AntiAddictionCallback callback) {
        this.userInfo = userInfo;
        this.activity = activity;
        this.callback = callback;
        this.adult = false;
    }

    public void onError(int code, String message) {
        logError("获取实名认证状态失败：code = " + code +
                "，message = " + message);
        String tip = getStringRes(this.activity, "joy_string_tips_network_abnormal");
        SoldaVioCustomTipsDialog retryDialog = new SoldaVioCustomTipsDialog(this.activity);
        retryDialog.message = tip;
        retryDialog.show();
        // RetryRealNameListener goes through checkRealNameState, which builds a fresh callback, so
        // a retry does not reuse this object.
        retryDialog.clickListener = new RetryRealNameListener(this);
    }

    public void onSuccess(Object object) {
        RealNameResponse response = (RealNameResponse)object;
        // Only for state "0" is identity data copied, isReal and isAdult overwritten and the user
        // saved; other states keep the user's previous flags.
        if (response.data.state.equals("0")) {
            UserInfo user = this.userInfo;
            user.isReal = true;

            user.realName = response.data.cname;
            user.idCard = response.data.idcard;
            user.age = response.data.age;
            if (response.data.adult == 1)
                this.adult = true;
            user = this.userInfo;
            user.isAdult = this.adult;
            saveCurrentUser(this.activity, user);
        }
        if (response.data.state.equals("2"))
            setMustRealName(true);
        // Without minor limits, login completes here, with no timer and no time query.
        if (!SdkConfig.needMinorLimit) {
            if (this.callback != null)
                ((LoginCallback)this.callback).onLogin(this.userInfo);
            return;
        }
        setMustRealName(false);
        // Minors go through RemainingTimeCallback, which decides later whether to start polling;
        // adults start the 60-second countdown now.
        if (!this.userInfo.isAdult) {
            queryRemainingTime(this.activity, this.userInfo, this.callback);
        } else {
            startAntiAddictionTimer(this.activity, false, this.callback);
            if (this.callback != null)
                ((LoginCallback)this.callback).onLogin(this.userInfo);
        }
    }
}
