// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk): an interstitial. loadAd answers on the
// main thread (loaded, or a load error for an unknown placement); show plays a loaded ad once:
// start, end, close.
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Unlike the real SDK, loadAd fetches nothing and succeeds for any placement WindMillAd knows, and
 * show fires play start, play end and close all at once, before returning; its options are
 * ignored.
 */
public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private boolean ready;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String placementId = request.getPlacementId();
                WindMillError error = WindMillAd.loadError(placementId);
                ready = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onInterstitialAdLoadSuccess(placementId);
                } else {
                    listener.onInterstitialAdLoadError(error, placementId);
                }
            }
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String placementId = request.getPlacementId();
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialAdPlayError(new WindMillError(WindMillError.ERROR_NOT_READY, "ad not ready"), placementId);
            }
            return;
        }
        ready = false;
        if (listener != null) {
            AdInfo adInfo = new AdInfo(placementId);
            listener.onInterstitialAdPlayStart(adInfo);
            listener.onInterstitialAdPlayEnd(adInfo);
            listener.onInterstitialAdClosed(adInfo);
        }
    }
}
