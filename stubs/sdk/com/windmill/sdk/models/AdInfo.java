// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk): the ad an event is about.
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
