/*
 * Runnable that ends an interstitial load which took too long. When run, it sets the manager's
 * interstitial flag, marks itself fired, closes the progress dialog and reports a "load timeout"
 * failure through the callback.
 */
package soldavio.ad;

import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import soldavio.util.SoldaVioSdk;

public class InterstitialLoadTimeout implements Runnable {

    public final SoldaVioTopOnAdManager manager;
    public final SoldaVioCustomProgressDialog dialog;
    public final InterstitialCallback callback;

    public final String placementId;
    public boolean fired; // This load's own timeout has run

    public InterstitialLoadTimeout (
            SoldaVioTopOnAdManager manager,
            SoldaVioCustomProgressDialog dialog,
            InterstitialCallback callback,
            String placementId) {

        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
        this.placementId = placementId;
    }

    @Override
    public void run() {

        // The flag is set before anything is reported, so the manager's state is already updated
        // when the failure reaches the listener.
        SoldaVioTopOnAdManager.setInterstitialFlag (manager, true);
        fired = true;
        // The dialog is cancelled only when it is still showing, so a dialog that was already
        // closed is left alone.
        if (dialog.isShowing ()) { dialog.cancel (); }
        SoldaVioSdk.logInfo ("TopOn SDK 插屏广告 播放时加载广告超时");

        // A null callback skips the report. A non-null one must be an InterstitialErrorNotifier,
        // or the cast throws ClassCastException.
        if (callback != null) {

            SoldaVioAdInfoModel event =
                    new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, manager.getPlacementName (placementId), "广告加载超时");
            ((InterstitialErrorNotifier) callback).notifyInterstitialFailed (event);
        }
    }
}
