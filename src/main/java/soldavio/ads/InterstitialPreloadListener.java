/*
 * Handles the ad SDK's events for interstitial ads loaded in the background before anyone asks for
 * them. A successful load stores the ad in LoginCallback.interstitialAds under this listener's
 * placement id, and later requests and close handlers look it up there. This listener holds no
 * callback of its own; each event reads the current InterstitialCallback from LoginCallback and,
 * if one is set, passes it an INTERSTITIAL AdEvent. Load errors are only logged, so a failed
 * preload is never shown to the user or passed to a callback.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.models.AdInfo;

import soldavio.archive.AdEvent;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public class InterstitialPreloadListener implements WMInterstitialAdListener {

    public final LoginCallback loginCallback;
    /**
     * Serves as the cache key when a load succeeds and as the placement reloaded after playback
     * starts.
     */
    public final String adPlacementId;
    public final WMInterstitialAd interstitialAd;
    public final Activity activity;

    public InterstitialPreloadListener(LoginCallback loginCallback, String adPlacementId,
                                       WMInterstitialAd interstitialAd, Activity activity) {
        this.loginCallback = loginCallback;
        this.adPlacementId = adPlacementId;
        this.interstitialAd = interstitialAd;
        this.activity = activity;
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        // The ad is cached under adPlacementId, the id given to this listener, not under the
        // placementId argument the SDK passes in.
        Logger.i("Sigmob SDK call onInterstitialAdLoadSuccess");
        //预加载成功，缓存广告
        loginCallback.interstitialAds.put(adPlacementId, interstitialAd);
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdPlayStart");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        // The callback is looked up again for the call below, so an event goes to whichever
        // callback LoginCallback holds when it fires, which may be one set after the preload
        // began.
        if (LoginCallback.getInterstitialCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            LoginCallback.getInterstitialCallback(loginCallback).onPlayStart(event);
        }
        // Starting a reload as soon as playback begins gives the placement a fresh ad for its next
        // use.
        LoginCallback.reloadInterstitial(loginCallback, activity, adPlacementId);
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdPlayEnd");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (LoginCallback.getInterstitialCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            LoginCallback.getInterstitialCallback(loginCallback).onPlayEnd(event);
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
        Logger.i("Sigmob SDK call onInterstitialAdPlayError");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        String message = ResourceStrings.getString(activity, "joy_string_tips_ad_play_failed");
        int errorCode = windMillError.getErrorCode();
        String errorMsg = windMillError.getMessage();
        // Same multi-line layout as the on-demand listener, with %n putting each field on its own
        // line.
        String msg = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                message, placementCode, placementId, errorCode, errorMsg);
        Logger.e(msg);
        // Play errors always show a long toast, even though this ad was preloaded in the
        // background.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (LoginCallback.getInterstitialCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, msg);
            LoginCallback.getInterstitialCallback(loginCallback).onError(event);
        }
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdClicked");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (LoginCallback.getInterstitialCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            LoginCallback.getInterstitialCallback(loginCallback).onClicked(event);
        }
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdClosed");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (LoginCallback.getInterstitialCallback(loginCallback) != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            LoginCallback.getInterstitialCallback(loginCallback).onClosed(event);
        }

        //根据 PlacementId 取缓存的广告，未就绪时重新加载
        WMInterstitialAd wmInterstitialAd = loginCallback.interstitialAds.get(adInfo.getPlacementId());
        // Close looks up the cache by the id in AdInfo; a missing entry ends the handler, and an
        // entry no longer ready is reloaded.
        if (wmInterstitialAd == null) {
            return;
        }
        if (!wmInterstitialAd.isReady()) {
            LoginCallback.reloadInterstitial(loginCallback, activity, adInfo.getPlacementId());
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
        Logger.i("Sigmob SDK call onInterstitialAdLoadError");
        String message = ResourceStrings.getString(activity, "joy_string_tips_ad_load_failed");
        int errorCode = windMillError.getErrorCode();
        String errorMsg = windMillError.getMessage();
        // This message has no placementCode line, and the method stops after logging, with no
        // toast or callback.
        String msg = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                message, placementId, errorCode, errorMsg);
        Logger.e(msg);
    }

}
