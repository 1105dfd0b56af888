/*
 * Handles the ad SDK's events for rewarded ads loaded in the background ahead of use. A successful
 * load stores the ad in LoginCallback.rewardedAds under this listener's placement id, where later
 * requests and close handlers find it. It keeps no callback of its own: each event reads the
 * current RewardedCallback from LoginCallback and, if one is set, sends it a REWARDED AdEvent.
 * Load errors are only logged, so a failed preload stays invisible to the user and to any
 * callback.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import soldavio.archive.AdEvent;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public class RewardedPreloadListener implements WMRewardAdListener {

    public final LoginCallback loginCallback;
    /**
     * Used both as the cache key on a successful load and as the placement reloaded when playback
     * starts.
     */
    public final String adPlacementId;
    public final WMRewardAd rewardedAd;
    public final Activity activity;

    public RewardedPreloadListener(LoginCallback loginCallback, String adPlacementId,
                                   WMRewardAd rewardedAd, Activity activity) {
        this.loginCallback = loginCallback;
        this.adPlacementId = adPlacementId;
        this.rewardedAd = rewardedAd;
        this.activity = activity;
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        // The ad is cached under adPlacementId, not under the placementId the SDK passes to this
        // method.
        Logger.i("Sigmob SDK call onVideoAdLoadSuccess");
        //预加载成功，缓存广告
        loginCallback.rewardedAds.put(adPlacementId, rewardedAd);
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdPlayStart");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        // The callback is looked up again at the call below, so each event goes to whatever
        // callback LoginCallback holds when it fires, possibly one set after the preload started.
        if (LoginCallback.getRewardedCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            LoginCallback.getRewardedCallback(loginCallback).onPlayStart(event);
        }
        // Reloading at playback start gives this placement a new ad ready for the next request.
        LoginCallback.reloadRewarded(loginCallback, activity, adPlacementId);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdPlayEnd");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (LoginCallback.getRewardedCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            LoginCallback.getRewardedCallback(loginCallback).onPlayEnd(event);
        }
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
        Logger.e("Sigmob SDK call onVideoAdPlayError");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        String message = ResourceStrings.getString(activity, "joy_string_tips_ad_play_failed");
        int errorCode = windMillError.getErrorCode();
        String errorMsg = windMillError.getMessage();
        // One line per field via %n: resource text, placementCode, placementId, errorCode and
        // errorMsg.
        String msg = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                message, placementCode, placementId, errorCode, errorMsg);
        Logger.e(msg);
        // Playback errors always produce a long toast, even for an ad that was preloaded in the
        // background.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (LoginCallback.getRewardedCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, msg);
            LoginCallback.getRewardedCallback(loginCallback).onError(event);
        }
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
        Logger.i("Sigmob SDK call onVideoRewarded");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (LoginCallback.getRewardedCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            // The reward is forwarded with no message; the WMRewardInfo argument is not used.
            LoginCallback.getRewardedCallback(loginCallback).onRewarded(event);
        }
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdClicked");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (LoginCallback.getRewardedCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            LoginCallback.getRewardedCallback(loginCallback).onClicked(event);
        }
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onVideoAdClosed");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (LoginCallback.getRewardedCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.REWARDED, placementCode, null);
            LoginCallback.getRewardedCallback(loginCallback).onClosed(event);
        }

        //根据 PlacementId 取缓存的广告，未就绪时重新加载
        WMRewardAd wmRewardAd = loginCallback.rewardedAds.get(adInfo.getPlacementId());
        // Close looks up the cache by the id in AdInfo; a missing entry ends here, and an entry
        // that is no longer ready is reloaded.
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
        String message = ResourceStrings.getString(activity, "joy_string_tips_ad_load_failed");
        int errorCode = windMillError.getErrorCode();
        String errorMsg = windMillError.getMessage();
        // Leaves out the placement code, and after logging the method returns with no toast and no
        // callback.
        String msg = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                message, placementId, errorCode, errorMsg);
        Logger.e(msg);
    }

}
