/*
 * Immutable message handed to each of the three user-center callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkOpenUserCenterCallBackModel {
    private final String message;

    public SoldaVioSdkOpenUserCenterCallBackModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
