// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): the SDK's start. It knows the placements
// listed in knownPlacements (the ad network's own configuration; a test fills it); an ad loads only
// when the SDK was started with an app id and key and its placement is known.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class ATSDK {
    public static final Set<String> knownPlacements = new HashSet<>();

    private static String appId;
    private static String appKey;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    /** Why an ad for this placement cannot load, or null when it can. */
    public static AdError loadError(String placementId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return new AdError("2001", "SDK not initialized", "");
        }
        if (TextUtils.isEmpty(placementId) || !knownPlacements.contains(placementId)) {
            return new AdError("4001", "placement not found: " + placementId, "");
        }
        return null;
    }
}
