/*
 * Handles the ad SDK's events for a rewarded video that is loaded on demand while a progress
 * dialog shows and a timeout task waits on the handler. A load result cancels the timeout and
 * closes the dialog. A success shows the video unless the timeout has already fired, and a failure
 * is toasted and reported only if it has not. Playback, reward, click and close events become
 * REWARDED AdEvent objects carrying the current placement code for the optional callback. Playback
 * start and close reload the placement so the next video is ready.
 */
package soldavio.ads;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import soldavio.antiaddiction.RewardedCallback;
import soldavio.archive.AdEvent;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public class RewardedAdListener implements WMRewardAdListener {

    public final LoginCallback loginCallback;
    public final Handler handler;
    /**
     * Removed from the handler when either load callback runs, so a finished load is never
     * reported as timed out afterwards.
     */
    public final Runnable timeoutTask;
    public final SoldaVioCustomProgressDialog dialog;
    public final WMRewardAd rewardedAd;
    public final Activity activity;
    public final RewardedCallback listener;
    /**
     * Placement reloaded when playback starts; the close handler reloads by the id in AdInfo
     * instead.
     */
    public final String adPlacementId;

    public RewardedAdListener(LoginCallback loginCallback, Handler handler, Runnable timeoutTask,
                              SoldaVioCustomProgressDialog dialog, WMRewardAd rewardedAd,
                              Activity activity, RewardedCallback listener, String adPlacementId) {
        this.loginCallback = loginCallback;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.dialog = dialog;
        this.rewardedAd = rewardedAd;
        this.activity = activity;
        this.listener = listener;
        this.adPlacementId = adPlacementId;
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        Logger.i("Sigmob SDK call onVideoAdLoadSuccess");
        // Stopping the pending timeout first keeps it from setting the timed-out flag after the ad
        // has arrived.
        handler.removeCallbacks(timeoutTask);
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        // An ad arriving after the timeout is not shown, since the caller has already been told of
        // the failure; the null and isReady checks keep show from running on a missing or
        // unplayable ad.
        if (!LoginCallback.isRewardedTimedOut(loginCallback) &&
                rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.show(activity, null);
        }
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdPlayStart");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            listener.onPlayStart(event);
        }
        // The reload starts at playback start, not at close, so the next rewarded ad loads while
        // this one plays.
        LoginCallback.reloadRewarded(loginCallback, activity, adPlacementId);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdPlayEnd");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            listener.onPlayEnd(event);
        }
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
        Logger.e("Sigmob SDK call onVideoAdPlayError");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        String message = ResourceStrings.getString(activity, "joy_string_tips_ad_play_failed");
        int errorCode = windMillError.getErrorCode();
        String errorMsg = windMillError.getMessage();
        // %n is the platform line separator, giving one line each for the resource text,
        // placementCode, placementId, errorCode and errorMsg.
        String msg = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                message, placementCode, placementId, errorCode, errorMsg);
        Logger.e(msg);
        // Playback errors ignore the timeout flag; the long toast and the callback report always
        // happen.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, msg);
            listener.onError(event);
        }
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
        Logger.i("Sigmob SDK call onVideoRewarded");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            // The reward is forwarded as an event with no message; the WMRewardInfo argument is
            // not passed on.
            listener.onRewarded(event);
        }
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdClicked");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            listener.onClicked(event);
        }
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdClosed");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            listener.onClosed(event);
        }
        //根据 PlacementId 取缓存的广告，未就绪时重新加载
        WMRewardAd wmRewardAd = loginCallback.rewardedAds.get(adInfo.getPlacementId());
        // Without a cached ad under the AdInfo id nothing is reloaded; a cached ad that is no
        // longer ready is reloaded.
        if (wmRewardAd == null) {
            return;
        }
        if (!wmRewardAd.isReady()) {
            LoginCallback.reloadRewarded(loginCallback, activity, adInfo.getPlacementId());
        }
    }

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
        Logger.e("Sigmob SDK call onVideoAdLoadError");
        // Cancelled before anything else so the timeout cannot also report this failed load.
        handler.removeCallbacks(timeoutTask);
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        String message = ResourceStrings.getString(activity, "joy_string_tips_ad_load_failed");
        int errorCode = windMillError.getErrorCode();
        String errorMsg = windMillError.getMessage();
        String msg = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                message, placementCode, placementId, errorCode, errorMsg);
        Logger.e(msg);
        // The dialog closes and the error is logged in every case, but once the timeout has fired
        // the toast and callback are skipped, avoiding a second error report.
        if (LoginCallback.isRewardedTimedOut(loginCallback)) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, msg);
            listener.onError(event);
        }
    }

}
