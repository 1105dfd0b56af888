/*
 * Runnable that ends a reward load which took too long. It sets the manager's reward flag, marks
 * itself fired, closes the dialog and reports a "load timeout" failure. RewardVideoListener reads
 * fired so that a late load result does not act a second time.
 */
package soldavio.ad;

import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import soldavio.util.SoldaVioSdk;

public class RewardLoadTimeout implements Runnable {

    public final SoldaVioTopOnAdManager manager;

    public final SoldaVioCustomProgressDialog dialog;
    public final RewardCallback callback;

    public final String placementId;
    public boolean fired; // This load's own timeout has run

    public RewardLoadTimeout (
            SoldaVioTopOnAdManager manager,
            SoldaVioCustomProgressDialog dialog,
            RewardCallback callback,
            String placementId) {

        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
        this.placementId = placementId;
    }

    @Override
    public void run() {

        SoldaVioTopOnAdManager.setRewardFlag (manager, true);
        // Once fired is true, a later load success in RewardVideoListener does not show the ad. A
        // later load failure is neither toasted nor reported, so the user sees one failure.
        fired = true;
        if (dialog.isShowing ()) { dialog.cancel (); }
        SoldaVioSdk.logInfo ("TopOn SDK 激励广告 播放时加载广告超时");

        // A null callback skips the report. Otherwise it must be a RewardCallbackImpl, or the cast
        // throws ClassCastException.
        if (callback != null) {

            SoldaVioAdInfoModel event =
                    new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), "广告加载超时");
            ((RewardCallbackImpl) callback).notifyRewardedFailed (event);
        }
    }
}
