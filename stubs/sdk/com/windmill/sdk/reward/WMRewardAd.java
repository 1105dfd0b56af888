// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk): a reward video. loadAd answers on the
// main thread (loaded, or a load error for an unknown placement); show plays a loaded ad once:
// start, end, reward, close.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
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
                    listener.onVideoAdLoadSuccess(placementId);
                } else {
                    listener.onVideoAdLoadError(error, placementId);
                }
            }
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String placementId = request.getPlacementId();
        if (!ready) {
            if (listener != null) {
                listener.onVideoAdPlayError(new WindMillError(WindMillError.ERROR_NOT_READY, "ad not ready"), placementId);
            }
            return;
        }
        ready = false;
        if (listener != null) {
            AdInfo adInfo = new AdInfo(placementId);
            // Here the start, end, reward and close events all fire at once on the caller's
            // thread, inside show; the real SDK plays the video on screen and reports them as the
            // user watches and closes it.
            listener.onVideoAdPlayStart(adInfo);
            listener.onVideoAdPlayEnd(adInfo);
            listener.onVideoRewarded(adInfo, new WMRewardInfo(placementId));
            listener.onVideoAdClosed(adInfo);
        }
    }
}
