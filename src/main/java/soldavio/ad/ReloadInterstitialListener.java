/*
 * Handles TopOn callbacks for an interstitial loaded at the moment it is to be shown, while a
 * progress dialog is visible and a timeout Runnable waits on a Handler. Either load result first
 * removes the timeout and closes the dialog; then the InterstitialLoadTimeout's fired flag decides
 * whether the result still matters, so a load finishing after the timeout is neither shown nor
 * reported. A load that arrives in time is shown on the given activity, and a failed one is
 * toasted and sent to eventCallback. Later play events are forwarded to
 * SoldaVioSdk.interstitialAdListener, and closing requests a Wi-Fi-only reload of the placement
 * through the manager.
 */
package soldavio.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import soldavio.util.SoldaVioSdk;

public class ReloadInterstitialListener implements ATInterstitialListener {
    public final SoldaVioTopOnAdManager adManager;
    /**
     * The ad being loaded; the success path shows this same object.
     */
    public final ATInterstitial interstitialAd;
    /**
     * Gates every forwarded play event and receives load and play failures; with null, failures
     * are only logged and play events never reach the app.
     */
    public final InterstitialCallback eventCallback;
    /**
     * The handler that holds timeoutTask; both load callbacks remove the task from it, which works
     * only if the task was posted on this same handler.
     */
    public final Handler handler;
    /**
     * Closed only when isShowing, so a dialog already dismissed elsewhere is not cancelled again.
     */
    public final SoldaVioCustomProgressDialog loadingDialog;
    public final String placementId;
    /**
     * Both the host the ad is shown on and the context for the failure toast.
     */
    public final Activity activity;
    /**
     * Must be an InterstitialLoadTimeout, because both load callbacks cast it to read fired; any
     * other Runnable makes them throw ClassCastException.
     */
    public final Runnable timeoutTask;

    /**
     * adManager is the owning SoldaVioTopOnAdManager, and every callback uses it.
     */
    public ReloadInterstitialListener(SoldaVioTopOnAdManager adManager, String placementId, Handler handler, Runnable timeoutTask, SoldaVioCustomProgressDialog loadingDialog, ATInterstitial interstitialAd, Activity activity, InterstitialCallback eventCallback) {
        this.adManager = adManager;
        this.placementId = placementId;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.loadingDialog = loadingDialog;
        this.interstitialAd = interstitialAd;
        this.activity = activity;
        this.eventCallback = eventCallback;
    }

    public void onInterstitialAdLoaded() {
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdLoaded");
        SoldaVioSdk.logInfo("TopOn SDK 插屏广告重加载成功");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // Removing the task first means a timeout that has not started cannot run after this
        // result; one that already ran is caught by the fired check below.
        this.handler.removeCallbacks(this.timeoutTask);
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
        // The ad is shown only if this load's timeout has not run and the ad reports ready.
        // Otherwise the loaded ad stays unshown and nothing is reported.
        if (!((InterstitialLoadTimeout) this.timeoutTask).fired && this.interstitialAd.isAdReady()) {
            this.interstitialAd.show(this.activity);
        }
    }

    public void onInterstitialAdLoadFail(AdError adError) {
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdLoadFail");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // The same cleanup order as the success path, so the dialog closes even when this failure
        // is then discarded.
        this.handler.removeCallbacks(this.timeoutTask);
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
        // The full error info serves both as the log text and as the toast text.
        String errorMessage = adError.getFullErrorInfo();
        SoldaVioSdk.logInfo("TopOn SDK 插屏广告播放时加载失败：" + errorMessage);
        // A failure arriving after the timeout fired returns here, before the toast and the
        // report, so the user sees nothing more from this attempt.
        if (((InterstitialLoadTimeout) this.timeoutTask).fired) { return; }
        Toast.makeText(this.activity, errorMessage, Toast.LENGTH_SHORT).show();
        // eventCallback must be an InterstitialErrorNotifier, or the cast below throws
        // ClassCastException. When it is null the failure is only logged and toasted.
        if (this.eventCallback != null) {
            // The message passed here differs from the one onInterstitialAdVideoError passes, so
            // the receiver gets separate texts for load and play failures.
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), "广告加载失败");
            ((InterstitialErrorNotifier) this.eventCallback).notifyInterstitialFailed(eventInfo);
        }
    }

    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdShow");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // eventCallback is not called here; it only gates forwarding. An event reaches the app
        // only when both eventCallback and SoldaVioSdk.interstitialAdListener are non-null. The
        // SoldaVioAdInfoModel only carries the placement name into the model.
        if (this.eventCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                SoldaVioSdk.interstitialAdListener.onInterstitialAdShow(model);
            }
        }
    }

    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdClose");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        // Preload the next ad only while on Wi-Fi
        if (SoldaVioDeviceUtil.getNetworkType((Context) this.adManager.context).equals("WIFI")) {
            // The reload goes through the manager; this listener's ad and dialog are not reused
            // for the next load.
            SoldaVioTopOnAdManager.reloadInterstitial(this.adManager, this.placementId);
        }
        if (this.eventCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                SoldaVioSdk.interstitialAdListener.onInterstitialAdClose(model);
            }
        }
    }

    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdClicked");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.eventCallback != null) {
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
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdVideoStart");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.eventCallback != null) {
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
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdVideoEnd");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        if (this.eventCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), null);
            if (SoldaVioSdk.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        eventInfo.placementID, null);
                // Video end reaches the app as onInterstitialAdPlayEnd.
                SoldaVioSdk.interstitialAdListener.onInterstitialAdPlayEnd(model);
            }
        }
    }

    /**
     * This reports through the same InterstitialErrorNotifier cast as a load failure. There is no
     * toast or dialog handling, because the ad was already on screen.
     */
    public void onInterstitialAdVideoError(AdError adError) {
        SoldaVioSdk.logInfo("TopOn SDK reload ad call onInterstitialAdVideoError");
        SoldaVioSdk.logInfo("当前广告位：" + this.adManager.getPlacementName(this.placementId));
        SoldaVioSdk.logError("TopOn SDK 插屏广告播放失败：" + adError.getFullErrorInfo());
        if (this.eventCallback != null) {
            SoldaVioAdInfoModel eventInfo = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, this.adManager.getPlacementName(this.placementId), "广告播放失败");
            ((InterstitialErrorNotifier) this.eventCallback).notifyInterstitialFailed(eventInfo);
        }
    }
}
