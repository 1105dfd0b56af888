/*
 * Receives TopOn callbacks for an interstitial loaded before it is needed, so a later show can
 * take the finished ad from the manager. Only a successful load writes to the shared
 * interstitialAds map. A load failure whose platform message asks for an activity sets the
 * manager's need-activity flag and schedules a reload of the same placement ten seconds later on
 * the main thread. Closing the ad reloads the placement on Wi-Fi, and a video error goes to the
 * manager's error notifier. Every callback first logs the event and the placement name that
 * adManager resolves.
 */
package soldavio.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import soldavio.util.SoldaVioSdk;

/**
 * Listener for an interstitial loaded ahead of time. A successful load stores the ad in
 * adManager.interstitialAds under placementId. Play events reach SoldaVioSdk.interstitialAdListener
 * only when adManager.interstitialErrorNotifier is also non-null.
 */
public class InterstitialPreloadListener implements ATInterstitialListener {
    /**
     * The manager supplies the shared ad map, the context, the error notifier and the
     * placement-name lookup that every callback reads.
     */
    public final SoldaVioTopOnAdManager adManager;
    /**
     * The ad this listener was attached to; onInterstitialAdLoaded puts this same reference into
     * interstitialAds.
     */
    public final ATInterstitial interstitialAd;
    /**
     * Key into interstitialAds and the argument to getPlacementName and reloadInterstitial, so a
     * retry or reload always stays on the same placement.
     */
    public final String placementId;

    public InterstitialPreloadListener(SoldaVioTopOnAdManager adManager, String placementId, ATInterstitial interstitialAd) {
        this.adManager = adManager;
        this.placementId = placementId;
        this.interstitialAd = interstitialAd;
    }

    public void onInterstitialAdLoaded() {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdLoaded");
        SoldaVioSdk.logInfo("TopOn SDK 插屏广告预加载成功");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // The failure path never touches the map, so an entry already stored for this placement is
        // left as it was when a later load fails.
        this.adManager.interstitialAds.put(this.placementId, this.interstitialAd);
    }

    public void onInterstitialAdLoadFail(AdError adError) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdLoadFail");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        SoldaVioSdk.logError("TopOn SDK 插屏广告预加载失败：" + adError.getFullErrorInfo());
        // Only the platform message is tested, not the full error info that was logged;
        // TextUtils.isEmpty rejects both null and empty before indexOf runs.
        String activityCode = adError.getPlatformMSG();
        // The network requires an Activity context: flag it and retry later
        if (!TextUtils.isEmpty(activityCode) && activityCode.indexOf("must be activity") != -1) {
            // The flag is set on the manager at once, ten seconds before the scheduled reload
            // runs.
            SoldaVioTopOnAdManager.setNeedActivity(this.adManager, true);
            // A Handler on the main looper runs the retry on the UI thread whichever thread
            // delivered the failure, after 10000 ms. Each matching failure posts its own retry,
            // and nothing here removes a posted one.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    // InterstitialPreloadListener.this is needed because inside the anonymous
                    // Runnable a plain this is the Runnable.
                    SoldaVioTopOnAdManager.reloadInterstitial(InterstitialPreloadListener.this.adManager, InterstitialPreloadListener.this.placementId);
                }
            }, 10000);
        }
    }

    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdShow");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // interstitialErrorNotifier is not called here; it only gates forwarding together with
        // SoldaVioSdk.interstitialAdListener.
        if (this.adManager.interstitialErrorNotifier != null) {
            // eventInfo only carries the placement name into the model; its message argument is
            // null here, while the video-error path passes a failure text.
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                // The app listener receives the placement name, not the raw placementId.
                SoldaVioSdk.interstitialAdListener.onInterstitialAdShow(model);
            }
        }
    }

    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdClose");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // Preload the next ad only while on Wi-Fi
        if (SoldaVioDeviceUtil.getNetworkType((Context) this.adManager.context).equals("WIFI")) {
            // The reload is requested before the close is forwarded, so the app's close callback
            // runs after the next load has started.
            SoldaVioTopOnAdManager.reloadInterstitial(this.adManager, this.placementId);
        }
        if (this.adManager.interstitialErrorNotifier != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                SoldaVioSdk.interstitialAdListener.onInterstitialAdClose(model);
            }
        }
    }

    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdClicked");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.adManager.interstitialErrorNotifier != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                // Clicks are forwarded under the same two null checks as show and close.
                SoldaVioSdk.interstitialAdListener.onInterstitialAdClicked(model);
            }
        }
    }

    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdVideoStart");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.adManager.interstitialErrorNotifier != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                // The network's video-start event reaches the app as onInterstitialAdPlayStart.
                SoldaVioSdk.interstitialAdListener.onInterstitialAdPlayStart(model);
            }
        }
    }

    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdVideoEnd");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.adManager.interstitialErrorNotifier != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                // Likewise, video end reaches the app as onInterstitialAdPlayEnd.
                SoldaVioSdk.interstitialAdListener.onInterstitialAdPlayEnd(model);
            }
        }
    }

    public void onInterstitialAdVideoError(AdError adError) {
        SoldaVioSdk.logInfo("TopOn SDK preload ad call onInterstitialAdVideoError");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        SoldaVioSdk.logError("TopOn SDK 插屏广告播放失败：" + adError.getFullErrorInfo());
        // interstitialErrorNotifier must be an InterstitialErrorNotifier, or the cast below throws
        // ClassCastException. When it is null, a play failure is only logged.
        if (this.adManager.interstitialErrorNotifier != null) {
            // This is the only event that goes to the notifier instead of
            // SoldaVioSdk.interstitialAdListener, and the only one whose info carries a message.
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), "广告播放失败");
            ((InterstitialErrorNotifier) this.adManager.interstitialErrorNotifier).notifyInterstitialFailed(eventInfo);
        }
    }
}
