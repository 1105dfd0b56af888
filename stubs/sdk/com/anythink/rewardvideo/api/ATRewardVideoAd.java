// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): a reward video. load answers on the main
// thread (loaded, or a load error for an unknown placement); show plays a loaded ad once: start,
// end, reward, close.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Unlike the real SDK, load fetches nothing, and show delivers play start, play end, reward and
 * close all at once, before it returns, with no user watching or closing the ad.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(error);
                }
            }
        });
    }

    public void show(Activity activity) {
        ATAdInfo adInfo = new ATAdInfo(placementId);
        if (!ready) {
            if (listener != null) {
                listener.onRewardedVideoAdPlayFailed(new AdError("4006", "ad not ready", ""), adInfo);
            }
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(adInfo);
            listener.onRewardedVideoAdPlayEnd(adInfo);
            listener.onReward(adInfo);
            listener.onRewardedVideoAdClosed(adInfo);
        }
    }
}
