// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): the ad an event is about.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }
}
