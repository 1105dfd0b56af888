/*
 * Runs when an on-demand rewarded ad load has gone unanswered too long. It sets LoginCallback's
 * rewarded timed-out flag, closes the progress dialog, logs and toasts a timeout message and sends
 * an error event to the optional callback. RewardedAdListener checks that flag so that an ad or
 * error arriving later is neither shown nor reported again.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.antiaddiction.RewardedCallback;
import soldavio.archive.AdEvent;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

/**
 * 加载激励广告的超时任务
 */
public class RewardedLoadTimeoutTask implements Runnable {

    /**
     * ======================================================================
     *
     * 成员变量
     */

    public final LoginCallback loginCallback;
    public final SoldaVioCustomProgressDialog dialog;
    public final Activity activity;
    public final RewardedCallback listener;

    public RewardedLoadTimeoutTask(LoginCallback loginCallback, SoldaVioCustomProgressDialog dialog,
                                   Activity activity, RewardedCallback listener) {
        this.loginCallback = loginCallback;
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * ======================================================================
     *
     * 加载广告超时后，给出提示，然后关闭 loading
     */

    @Override
    public void run() {
        // Set first, so a load result handled after this run finds the load already timed out.
        LoginCallback.setRewardedTimedOut(loginCallback, true);
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        Logger.e("Sigmob SDK \u6fc0\u52b1\u5e7f\u544a \u64ad\u653e\u65f6\u52a0\u8f7d\u5e7f\u544a\u8d85\u65f6");
        // The message is the timeout resource text, a space, and a fixed 15 followed by s, as in
        // "<timeout text> 15s".
        String msg = String.format("%s %ds", ResourceStrings.getString(activity, "joy_string_tips_ad_load_timeout"),
                15);
        Logger.e(msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            // The placement code comes from LoginCallback at the time the timeout runs.
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, LoginCallback.getPlacementCode(loginCallback), msg);
            listener.onError(event);
        }
    }

}
