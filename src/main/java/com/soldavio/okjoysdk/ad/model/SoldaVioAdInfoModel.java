/*
 * Carries the outcome of one ad operation: which of three ad kinds it concerns, the placement ID,
 * an error message and a disconnected flag. The constructors set these values, and they are read
 * back through getters or the public fields.
 */
package com.soldavio.okjoysdk.ad.model;

import soldavio.net.BaseModel;

// 广告信息model
public class SoldaVioAdInfoModel extends BaseModel {

    public enum AdType {
        REWARD_AD,
        INTERSTITIAL_AD,
        BANNER_AD
    }

    public AdType adType;
    public String placementID;
    public String errorMsg;

    /**
     * Stays false unless the four-argument constructor is given true.
     */
    public boolean disconnected = false;

    /**
     * Leaves disconnected at its default of false.
     */
    public SoldaVioAdInfoModel(AdType type, String placementID, String errorMsg) {
        this.adType = type;
        this.placementID = placementID;
        this.errorMsg = errorMsg;
    }

    public SoldaVioAdInfoModel(AdType type, String placementID, String errorMsg, boolean isDis) {
        this.adType = type;
        this.placementID = placementID;
        this.errorMsg = errorMsg;
        this.disconnected = isDis;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPlacementID() {
        return placementID;
    }

    public boolean isDisconnected() {
        return disconnected;
    }
}
