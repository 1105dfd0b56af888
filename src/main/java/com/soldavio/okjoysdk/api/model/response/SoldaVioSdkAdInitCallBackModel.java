/*
 * Immutable message handed to both ad-init listener callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkAdInitCallBackModel {
    private final String message;

    public SoldaVioSdkAdInitCallBackModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
