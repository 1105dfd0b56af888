/*
 * Receives TopOn reward-video callbacks for an ad loaded before it is needed. A successful load
 * puts the ad into the manager's rewardVideoAds map. Play start, end, click, close and reward
 * events are forwarded to SoldaVioSdk.rewardAdListener, while a play failure goes to the manager's
 * roleSubmitCallback through a RewardCallbackImpl cast. Closing on Wi-Fi creates a fresh
 * ATRewardVideoAd for the same placement with a new listener of this class, so each closed ad
 * starts the preload of the next.
 */
package soldavio.ad;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import soldavio.util.SoldaVioSdk;

/**
 * Listener for a reward video loaded ahead of time. A successful load stores the ad in
 * adManager.rewardVideoAds under placementId. A failed load is only logged, so nothing is stored
 * and nothing retries. Play events reach SoldaVioSdk.rewardAdListener only when
 * adManager.roleSubmitCallback is also non-null.
 */
public class RewardVideoPreloadListener implements ATRewardVideoListener {
    /**
     * The manager supplies the ad map, the activity and context, the failure receiver and the
     * placement-name lookup.
     */
    public final SoldaVioTopOnAdManager adManager;
    /**
     * Each listener serves one ad; a reload on close builds a new ad and a new listener, never
     * reusing this one.
     */
    public final ATRewardVideoAd rewardVideoAd;
    /**
     * Key into rewardVideoAds and the placement passed to the next ATRewardVideoAd on close.
     */
    public final String placementId;

    public RewardVideoPreloadListener(SoldaVioTopOnAdManager adManager, String placementId, ATRewardVideoAd rewardVideoAd) {
        this.adManager = adManager;
        this.placementId = placementId;
        this.rewardVideoAd = rewardVideoAd;
    }

    public void onRewardedVideoAdLoaded() {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onRewardedVideoAdLoaded");
        SoldaVioSdk.logInfo("TopOn SDK 激励广告预加载成功");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // The stored reference is the same ad this listener was built with.
        this.adManager.rewardVideoAds.put(this.placementId, this.rewardVideoAd);
    }

    public void onRewardedVideoAdFailed(AdError adError) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onRewardedVideoAdFailed");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        SoldaVioSdk.logError("TopOn SDK 激励广告预加载失败：" + adError.getFullErrorInfo());
    }

    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onRewardedVideoAdPlayStart");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.adManager.roleSubmitCallback != null) {
            // eventInfo only carries the placement name into the model; its message argument is
            // null except on play failure.
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        eventInfo.placementID, null);
                // The app listener receives the placement name, not the raw placementId.
                SoldaVioSdk.rewardAdListener.onRewardedAdPlayStart(model);
            }
        }
    }

    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onRewardedVideoAdPlayEnd");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.adManager.roleSubmitCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        eventInfo.placementID, null);
                SoldaVioSdk.rewardAdListener.onRewardedAdPlayEnd(model);
            }
        }
    }

    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onRewardedVideoAdPlayFailed");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        SoldaVioSdk.logError("TopOn SDK 激励广告播放失败：" + adError.getFullErrorInfo());
        if (this.adManager.roleSubmitCallback != null) {
            // Casting through Object lets this compile whatever roleSubmitCallback is declared as;
            // at run time the object must be a RewardCallbackImpl or the cast throws
            // ClassCastException.
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, this.adManager.getPlacementName(this.placementId), "广告播放失败");
            ((RewardCallbackImpl) (Object) this.adManager.roleSubmitCallback).notifyRewardedFailed(eventInfo);
        }
    }

    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onRewardedVideoAdClosed");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // Preload the next ad only while on Wi-Fi
        if (SoldaVioDeviceUtil.getNetworkType((Context) this.adManager.context).equals("WIFI")) {
            // The new ad is built with adManager.activity, while the network check above uses
            // adManager.context.
            ATRewardVideoAd nextAd = new ATRewardVideoAd(this.adManager.activity, this.placementId);
            nextAd.load();
            // The listener is attached after load() has started the request; on success it stores
            // nextAd in the map just as this listener stored its own ad.
            nextAd.setAdListener(new RewardVideoPreloadListener(this.adManager, this.placementId, nextAd));
        }
        // The reload is requested before the close is forwarded, so the app's close callback runs
        // after the next load has started.
        if (this.adManager.roleSubmitCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        eventInfo.placementID, null);
                SoldaVioSdk.rewardAdListener.onRewardedAdClosed(model);
            }
        }
    }

    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onRewardedVideoAdPlayClicked");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.adManager.roleSubmitCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        eventInfo.placementID, null);
                SoldaVioSdk.rewardAdListener.onRewardedAdPlayClicked(model);
            }
        }
    }

    /**
     * The reward is forwarded under the same roleSubmitCallback gate as the play events, so with
     * that field null no reward reaches the app listener.
     */
    public void onReward(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onReward.");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.adManager.roleSubmitCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        eventInfo.placementID, null);
                SoldaVioSdk.rewardAdListener.onReward(model);
            }
        }
    }
}
