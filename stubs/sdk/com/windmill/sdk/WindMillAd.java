// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk): the shared SDK object. It knows the
// placements listed in knownPlacements (the ad network's own configuration; a test fills it); an
// ad loads only when the SDK was started with an app id and its placement is known.
package com.windmill.sdk;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class WindMillAd {
    public static final Set<String> knownPlacements = new HashSet<>();

    private static final WindMillAd shared = new WindMillAd();

    private String appId;
    private boolean adult = true;
    private boolean personalizedAdvertisingOn = true;

    public static WindMillAd sharedAds() {
        return shared;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public boolean startWithAppId(Activity activity, String appId) {
        this.appId = appId;
        return !TextUtils.isEmpty(appId);
    }

    /** Why an ad for this placement cannot load, or null when it can. */
    public static WindMillError loadError(String placementId) {
        if (TextUtils.isEmpty(shared.appId)) {
            return new WindMillError(WindMillError.ERROR_NOT_STARTED, "WindMill SDK not started");
        }
        if (TextUtils.isEmpty(placementId) || !knownPlacements.contains(placementId)) {
            return new WindMillError(WindMillError.ERROR_UNKNOWN_PLACEMENT, "unknown placement: " + placementId);
        }
        return null;
    }
}
