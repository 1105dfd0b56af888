/*
 * Passes an interstitial failure to the global SoldaVioSdk.interstitialAdListener.
 * InterstitialLoadTimeout casts its callback to this class to report load timeouts.
 */
package soldavio.ad;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import soldavio.util.SoldaVioSdk;

public final class InterstitialErrorNotifier implements InterstitialCallback {

    /**
     * Nothing is sent when no global listener is set. The event's placementID, errorMsg and
     * disconnected are copied unchanged into the play callback model, so event must be non-null.
     */
    public void notifyInterstitialFailed(SoldaVioAdInfoModel event) {

        if (SoldaVioSdk.interstitialAdListener != null) {

            SoldaVioSdkAdPlayCallBackModel error =
                    new SoldaVioSdkAdPlayCallBackModel (
                            SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                            event.placementID,
                            event.errorMsg,
                            event.disconnected
                    );
            SoldaVioSdk.interstitialAdListener.onInterstitialAdPlayFailed (error);
        }
    }
}
