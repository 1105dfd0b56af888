package soldavio.ad;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.admodel.AdEventInfo;
import soldavio.util.SoldaVioSdk;

public class RewardLoadTimeout implements Runnable {

    public final AdManager manager;

    public final SoldaVioCustomProgressDialog dialog;
    public final RewardCallback callback;

    public final String placementId;

    public RewardLoadTimeout (
            AdManager manager,
            SoldaVioCustomProgressDialog dialog,
            RewardCallback callback,
            String placementId) {

        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
        this.placementId = placementId;
    }

    /**
     * Runs when a reward ad takes too long to load at play time. It sets the reward flag, closes
     * the progress dialog and reports a timeout. The dialog must be non-null.
     */
    @Override
    public void run() {

        AdManager.setRewardFlag (manager, true);
        if (dialog.isShowing ()) { dialog.cancel (); }
        SoldaVioSdk.logInfo ("TopOn SDK 激励广告 播放时加载广告超时");

        if (callback != null) {

            AdEventInfo event =
                    new AdEventInfo (AdEventInfo.AdType.REWARD_AD, manager.resolvePlacementId (placementId), "广告加载超时");
            ((RoleSubmitCallback) (Object) callback).onSuccess (event);
        }
    }
}
