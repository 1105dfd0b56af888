/*
 * Turns a failed rewarded-ad event into a SoldaVioSdkAdPlayCallBackModel and hands it to the
 * global rewarded listener in SoldaVioSdk.
 */
package soldavio.ad;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.util.SoldaVioSdk;

public final class RewardCallbackImpl implements RewardCallback {

    /**
     * Forwards a failed reward video event to the global listener, like
     * InterstitialErrorNotifier does for interstitials.
     */
    public void notifyRewardedFailed(SoldaVioAdInfoModel event) {

        // With no listener registered the failure is dropped silently.
        if (SoldaVioSdk.rewardAdListener != null) {

            // The type is always REWARD_AD; the placement id, error message and disconnected flag
            // are copied from the event.
            SoldaVioSdkAdPlayCallBackModel error =
                    new SoldaVioSdkAdPlayCallBackModel (
                            SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                            event.placementID,
                            event.errorMsg,
                            event.disconnected
                    );
            SoldaVioSdk.rewardAdListener.onRewardedAdPlayFailed (error);
        }
    }
}
