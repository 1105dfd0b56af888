// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): an interstitial. load answers on the main
// thread (loaded, or a load error for an unknown placement); show plays a loaded ad once: show,
// video start, video end, close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Unlike the real SDK, load fetches nothing and succeeds for any placement ATSDK knows, and show
 * fires show, video start, video end and close all at once, before show returns.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATSDK.loadError(placementId);
                ready = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialAdVideoError(new AdError("4006", "ad not ready", ""));
            }
            return;
        }
        ready = false;
        if (listener != null) {
            ATAdInfo adInfo = new ATAdInfo(placementId);
            listener.onInterstitialAdShow(adInfo);
            listener.onInterstitialAdVideoStart(adInfo);
            listener.onInterstitialAdVideoEnd(adInfo);
            listener.onInterstitialAdClose(adInfo);
        }
    }
}
