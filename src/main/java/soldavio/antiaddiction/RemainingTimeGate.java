/*
 * Decides the next login step once remaining play time is known. A real-name user is either forced
 * offline or has polling started and login reported. Anyone else is sent to the real-name screen,
 * and that screen's result loops back: adults start polling, minors query remaining time again,
 * and cancelling sends the user back to the login screen.
 */
package soldavio.antiaddiction;

import static soldavio.antiaddiction.AntiAddictionManager.mustRealName;
import static soldavio.antiaddiction.AntiAddictionManager.queryRemainingTime;
import static soldavio.antiaddiction.AntiAddictionManager.startAntiAddictionTimer;
import static soldavio.util.SoldaVioHelper.clearCurrentUser;
import static soldavio.util.SoldaVioHelper.logDebug;

import android.content.Intent;
import android.os.Bundle;

import com.soldavio.okjoysdk.view.activity.SoldaVioLoginActivity;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;

import soldavio.antiaddiction.AntiAddictionManager.ContinueCallback;
import soldavio.login.LoginCallback;
import soldavio.login4.RealNameFragment;
import soldavio.storage.SdkConfig;
import soldavio.user.UserInfo;

public class RemainingTimeGate implements ContinueCallback {
    public final RemainingTimeCallback owner;

    public final boolean offline;

    public RemainingTimeGate(RemainingTimeCallback owner, boolean offline) {
        this.owner = owner;
        this.offline = offline;
    }

    public void proceed() {
        if (this.owner.userInfo.isReal) {
            // offline is only consulted for real-name users.
            if (this.offline) {
                if (this.owner.callback != null) {
                    ((LoginCallback)this.owner.callback).onOffline("强制下线", true);
                }
            } else {
                logDebug("开启防沉迷轮询");
                startAntiAddictionTimer(this.owner.activity, false, this.owner.callback);
                if (this.owner.callback != null) {
                    ((LoginCallback)this.owner.callback).onLogin(this.owner.userInfo);
                }
            }
        } else {
            Intent intent = new Intent(this.owner.activity, SoldaVioRealNameActivity.class);
            Bundle bundle = new Bundle();
            // isMust passes the current mustRealName value, as set by the real-name state check.
            bundle.putBoolean("isMust", mustRealName);
            bundle.putBoolean("isLogin", true);
            intent.putExtras(bundle);
            this.owner.activity.startActivity(intent);
            // Zero resources turn off the transition animation.
            this.owner.activity.overridePendingTransition(0, 0);
            // The real-name result arrives through this listener, which reuses the owner's
            // activity and callback for whichever step follows.
            RealNameFragment.setListener(new RealNameFragment.RealNameListener() {

                public void onSuccess(UserInfo user) {
                    if (user.isAdult) {
                        logDebug("开启防沉迷轮询");
                        startAntiAddictionTimer(owner.activity, false, owner.callback);
                        if (owner.callback != null) {
                            ((LoginCallback) owner.callback).onLogin(user);
                        }
                    } else {
                        // A minor goes through queryRemainingTime again, so a new gate decides the
                        // next step.
                        queryRemainingTime(owner.activity, user, owner.callback);
                    }
                }

                public void onCancel() {
                    logDebug("用户取消实名，需要重新登录");
                    // Cancelling real-name verification discards the current user and the stored
                    // verify code before reopening the login screen.
                    clearCurrentUser(owner.activity);
                    SdkConfig.verifyCode = "";
                    Intent intent = new Intent(owner.activity, SoldaVioLoginActivity.class);
                    owner.activity.startActivity(intent);
                    owner.activity.overridePendingTransition(0, 0);
                }
            });
        }
    }
}
