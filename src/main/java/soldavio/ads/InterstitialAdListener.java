/*
 * Handles the ad SDK's events for an interstitial ad that is loaded on demand while a progress
 * dialog shows and a timeout task waits on the handler. When a load result arrives, it first
 * cancels the timeout and closes the dialog. On success it shows the ad only if the timeout has
 * not fired; on failure it reports only in that same case, because the timeout task has otherwise
 * already reported the error. Playback events become INTERSTITIAL AdEvent objects carrying
 * LoginCallback's current placement code and go to the optional callback. Playback start and close
 * both trigger a reload so another ad is ready.
 */
package soldavio.ads;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.models.AdInfo;

import soldavio.antiaddiction.InterstitialCallback;
import soldavio.archive.AdEvent;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public class InterstitialAdListener implements WMInterstitialAdListener {

    public final LoginCallback loginCallback;
    public final Handler handler;
    /**
     * Removed from the handler as soon as either load result arrives, so it can only run while the
     * load is still pending.
     */
    public final Runnable timeoutTask;
    public final SoldaVioCustomProgressDialog dialog;
    public final WMInterstitialAd interstitialAd;
    public final Activity activity;
    public final InterstitialCallback listener;
    /**
     * Placement reloaded once playback starts; the close handler uses the id from the SDK's AdInfo
     * instead.
     */
    public final String adPlacementId;

    public InterstitialAdListener(LoginCallback loginCallback, Handler handler, Runnable timeoutTask,
                                  SoldaVioCustomProgressDialog dialog, WMInterstitialAd interstitialAd,
                                  Activity activity, InterstitialCallback listener, String adPlacementId) {
        this.loginCallback = loginCallback;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.dialog = dialog;
        this.interstitialAd = interstitialAd;
        this.activity = activity;
        this.listener = listener;
        this.adPlacementId = adPlacementId;
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        Logger.i("Sigmob SDK call onInterstitialAdLoadSuccess");
        // Cancelling the timeout first keeps it from firing after this success and marking a
        // finished load as timed out.
        handler.removeCallbacks(timeoutTask);
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        // After a timeout the user has already been told the load failed, so a late ad is not
        // shown; isReady also keeps show from running on an ad the SDK reports as not playable.
        if (!LoginCallback.isInterstitialTimedOut(loginCallback) &&
                interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity, null);
        }
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdPlayStart");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            listener.onPlayStart(event);
        }
        // Loading the next ad for this placement starts as soon as the current one begins playing.
        LoginCallback.reloadInterstitial(loginCallback, activity, adPlacementId);
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdPlayEnd");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            listener.onPlayEnd(event);
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
        Logger.i("Sigmob SDK call onInterstitialAdPlayError");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        String message = ResourceStrings.getString(activity, "joy_string_tips_ad_play_failed");
        int errorCode = windMillError.getErrorCode();
        String errorMsg = windMillError.getMessage();
        // %n inserts the platform line separator, so the log and toast show the resource text and
        // then one line each for placementCode, placementId, errorCode and errorMsg.
        String msg = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                message, placementCode, placementId, errorCode, errorMsg);
        Logger.e(msg);
        // Play errors are not gated by the timeout flag, so the long toast and the callback report
        // always happen here.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, msg);
            listener.onError(event);
        }
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdClicked");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            listener.onClicked(event);
        }
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        Logger.i("Sigmob SDK call onInterstitialAdClosed");
        String placementCode = LoginCallback.getPlacementCode(loginCallback);
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, null);
            listener.onClosed(event);
        }
        //根据 PlacementId 取缓存的广告，未就绪时重新加载
        WMInterstitialAd wmInterstitialAd = loginCallback.interstitialAds.get(adInfo.getPlacementId());
        // A placement with no cached ad ends the handler with no reload; a cached ad that is no
        // longer ready is reloaded below.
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
        // Runs before the timeout check so a pending timeout cannot fire after this error as well.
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
        // The dialog is closed and the error logged either way, but after a timeout the toast and
        // callback are skipped, so the caller hears of the failure only once.
        if (LoginCallback.isInterstitialTimedOut(loginCallback)) {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (listener != null) {
            AdEvent event = new AdEvent(AdEvent.Kind.INTERSTITIAL, placementCode, msg);
            listener.onError(event);
        }
    }

}
