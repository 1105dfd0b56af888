/*
 * Immutable message handed to both init listener callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkInitCallBackModel {
    private final String message;

    public SoldaVioSdkInitCallBackModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
