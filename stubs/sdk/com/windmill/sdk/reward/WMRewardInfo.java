// Stand-in for the Sigmob WindMill ad SDK (com.windmill.sdk): the reward a watched reward video gives.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final String placementId;

    public WMRewardInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
