package soldavio.ad;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.admodel.AdEventInfo;
import soldavio.util.SoldaVioSdk;

public class InterstitialLoadTimeout implements Runnable {

    public final AdManager manager;
    public final SoldaVioCustomProgressDialog dialog;
    public final InterstitialCallback callback;

    public final String placementId;

    public InterstitialLoadTimeout (
            AdManager manager,
            SoldaVioCustomProgressDialog dialog,
            InterstitialCallback callback,
            String placementId) {

        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
        this.placementId = placementId;
    }

    /**
     * Runs when an interstitial takes too long to load at play time. It sets the interstitial
     * flag, closes the progress dialog and reports a timeout. The dialog must be non-null.
     */
    @Override
    public void run() {

        AdManager.setInterstitialFlag (manager, true);
        if (dialog.isShowing ()) { dialog.cancel (); }
        SoldaVioSdk.logInfo ("TopOn SDK 插屏广告 播放时加载广告超时");

        if (callback != null) {

            // The callback must be an InterstitialErrorNotifier, or this cast throws
            // ClassCastException.
            AdEventInfo event =
                    new AdEventInfo (AdEventInfo.AdType.INTERSTITIAL_AD, manager.resolvePlacementId (placementId), "广告加载超时");
            ((InterstitialErrorNotifier) callback).notifyInterstitialFailed (event);
        }
    }
}
