/*
 * Ad event payload shared by the rewarded and interstitial listeners; adType tells them apart.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkAdPlayCallBackModel {
    public enum SoldaVioAdType {
        REWARD_AD,
        INTERSTITIAL_AD
    }

    private final SoldaVioAdType adType;
    private final String placementId;
    private final String message;
    /**
     * Not final because only the four-argument constructor sets it; the three-argument form leaves
     * it false.
     */
    private boolean disconnected;

    public SoldaVioSdkAdPlayCallBackModel(SoldaVioAdType adType, String placementId, String message) {
        this.adType = adType;
        this.placementId = placementId;
        this.message = message;
    }

    /**
     * Runs the three-argument constructor first, then sets disconnected; RewardCallbackImpl fills
     * it from the ad event.
     */
    public SoldaVioSdkAdPlayCallBackModel(SoldaVioAdType adType, String placementId, String message, boolean disconnected) {
        this(adType, placementId, message);
        this.disconnected = disconnected;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public SoldaVioAdType getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getMessage() {
        return message;
    }
}
