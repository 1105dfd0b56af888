/*
 * Continues an on-demand rewarded ad request once ad SDK initialization ends. On success it closes
 * the progress dialog and calls LoginCallback.loadRewardedAd with the activity, placement id and
 * callback it was built with. On failure it closes the dialog, logs the message, shows a short
 * toast and passes an error event to the optional callback.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.antiaddiction.RewardedCallback;
import soldavio.archive.AdEvent;
import soldavio.util.Logger;

/**
 * 加载激励广告的回调接口类
 */
public class RewardedLoadCallback implements LoginCallback.InitCallback {

    /**
     * ======================================================================
     *
     * 成员变量
     */

    public final LoginCallback loginCallback;
    public final SoldaVioCustomProgressDialog dialog;
    public final Activity activity;
    public final String placementId;
    public final RewardedCallback listener;

    public RewardedLoadCallback(LoginCallback loginCallback, SoldaVioCustomProgressDialog dialog,
                                Activity activity, String placementId, RewardedCallback listener) {
        this.loginCallback = loginCallback;
        this.dialog = dialog;
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * ======================================================================
     *
     * 回调接口
     */

    @Override
    public void onSuccess() {
        // Only a visible dialog is cancelled; an already hidden one is left alone.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        loginCallback.loadRewardedAd(activity, placementId, listener);
    }

    @Override
    public void onFailure(String msg) {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        Logger.e(msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            // The event carries the placement id this request was made for, not LoginCallback's
            // placement code, along with the init failure text.
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementId, msg);
            listener.onError(event);
        }
    }

}
