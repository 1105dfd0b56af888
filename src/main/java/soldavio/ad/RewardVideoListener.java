/*
 * Handles one on-demand reward ad load and its playback. A load result first removes the pending
 * timeout and closes the progress dialog. Then it shows the ad or reports the failure, unless the
 * timeout already ran. Play, click, reward and close events become play callback models for
 * SoldaVioSdk.rewardAdListener. Failures go through RewardCallbackImpl.notifyRewardedFailed. When
 * the ad closes on WIFI, a fresh ad for the same placement is loaded with
 * RewardVideoPreloadListener.
 */
package soldavio.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import soldavio.util.SoldaVioSdk;

/**
 * Listens to a reward ad loaded on demand when it is played. The load races timeoutTask, and play
 * events go to SoldaVioSdk.rewardAdListener.
 */
public class RewardVideoListener implements ATRewardVideoListener {

    public final SoldaVioTopOnAdManager manager;
    public final String placementId;
    public final Handler handler;
    /**
     * Must be a RewardLoadTimeout posted on handler, because the load callbacks cast it to read
     * its fired field.
     */
    public final Runnable timeoutTask;
    public final SoldaVioCustomProgressDialog progressDialog;
    public final ATRewardVideoAd rewardVideoAd;
    public final Activity activity;
    /**
     * Null turns off all forwarding to the app. Failure paths cast it to RewardCallbackImpl.
     */
    public final RewardCallback callback;

    public RewardVideoListener (
            SoldaVioTopOnAdManager manager,
            String placementId,
            Handler handler,
            Runnable timeoutTask,
            SoldaVioCustomProgressDialog progressDialog,
            ATRewardVideoAd rewardVideoAd,
            Activity activity,
            RewardCallback callback
    ) {

        this.manager = manager;
        this.placementId = placementId;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.progressDialog = progressDialog;
        this.rewardVideoAd = rewardVideoAd;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Removing the timeout first stops it from running after the ad has arrived. If it already
     * ran, its fired field is true and the ad is not shown.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onRewardedVideoAdLoaded");
        SoldaVioSdk.logInfo ("TopOn SDK 激励广告重加载成功");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        handler.removeCallbacks (timeoutTask);
        if (progressDialog.isShowing ()) { progressDialog.cancel (); }

        // The ad is shown only when the timeout has not run and the SDK reports it ready.
        // Otherwise it stays loaded but unshown.
        if (!((RewardLoadTimeout) timeoutTask).fired && rewardVideoAd.isAdReady ()) {

            rewardVideoAd.show (activity);
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onRewardedVideoAdFailed");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        // The timeout and dialog are cleared the same way as on success, before the failure is
        // handled.
        handler.removeCallbacks (timeoutTask);
        if (progressDialog.isShowing ()) { progressDialog.cancel (); }

        String message = adError.getFullErrorInfo ();
        SoldaVioSdk.logError ("TopOn SDK 激励广告播放时加载失败：" + message);
        // After a timeout the failure was already reported by RewardLoadTimeout, so returning here
        // avoids a second toast and report.
        if (((RewardLoadTimeout) timeoutTask).fired) { return; }
        // The toast shows the SDK's full error text to the user, while the report below carries
        // the fixed "load failed" message.
        Toast.makeText (activity, message, Toast.LENGTH_SHORT).show ();

        if (callback != null) {

            SoldaVioAdInfoModel event =
                    new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), "广告加载失败");
            ((RewardCallbackImpl) callback).notifyRewardedFailed (event);
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onRewardedVideoAdPlayStart");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        // Start, end, click and reward events are forwarded only when a callback was given and a
        // global reward listener is set. The placement id comes from getPlacementName.
        if (callback != null) {

            // The event is built only to carry the placement name into the model. The error
            // message is null because this is not a failure.
            SoldaVioAdInfoModel event = new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {

                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel (
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, event.placementID, null);
                SoldaVioSdk.rewardAdListener.onRewardedAdPlayStart (model);
            }
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onRewardedVideoAdPlayEnd");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        if (callback != null) {

            SoldaVioAdInfoModel event = new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {

                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel (
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, event.placementID, null);
                SoldaVioSdk.rewardAdListener.onRewardedAdPlayEnd (model);
            }
        }
    }

    /**
     * Play failures leave the timeout and dialog alone, since the ad already loaded. They are
     * reported whatever the timeout state.
     */
    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onRewardedVideoAdPlayFailed");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        String message = adError.getFullErrorInfo ();
        SoldaVioSdk.logError ("TopOn SDK 激励广告播放失败：" + message);

        if (callback != null) {

            SoldaVioAdInfoModel event =
                    new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), "广告播放失败");
            ((RewardCallbackImpl) callback).notifyRewardedFailed (event);
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onRewardedVideoAdPlayClicked");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        if (callback != null) {

            SoldaVioAdInfoModel event = new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {

                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel (
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, event.placementID, null);
                SoldaVioSdk.rewardAdListener.onRewardedAdPlayClicked (model);
            }
        }
    }

    @Override
    public void onReward(ATAdInfo adInfo) {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onReward");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        if (callback != null) {

            SoldaVioAdInfoModel event = new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {

                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel (
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, event.placementID, null);
                SoldaVioSdk.rewardAdListener.onReward (model);
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {

        SoldaVioSdk.logInfo ("TopOn SDK reload ad call onRewardedVideoAdClosed");
        SoldaVioSdk.logInfo ("当前广告位：" + manager.getPlacementName (placementId));

        // 广告关闭后，若为WIFI网络，重新加载广告
        if (SoldaVioDeviceUtil.getNetworkType ((Context) manager.context).equals ("WIFI")) {

            // The preload uses a new ad object and a RewardVideoPreloadListener, so it does not
            // touch this listener's rewardVideoAd. It runs only when getNetworkType returns
            // exactly "WIFI".
            ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd (manager.activity, placementId);
            rewardVideoAd.load ();
            rewardVideoAd.setAdListener (new RewardVideoPreloadListener (manager, placementId, rewardVideoAd));
        }

        // The close event is forwarded after the preload has started, and it is forwarded on any
        // network type.
        if (callback != null) {

            SoldaVioAdInfoModel event = new SoldaVioAdInfoModel (SoldaVioAdInfoModel.AdType.REWARD_AD, manager.getPlacementName (placementId), null);
            if (SoldaVioSdk.rewardAdListener != null) {

                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel (
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, event.placementID, null);
                SoldaVioSdk.rewardAdListener.onRewardedAdClosed (model);
            }
        }
    }
}
