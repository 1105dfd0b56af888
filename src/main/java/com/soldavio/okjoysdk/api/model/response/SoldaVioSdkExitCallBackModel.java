/*
 * Immutable message handed to both exit listener callbacks.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkExitCallBackModel {
    private final String message;

    public SoldaVioSdkExitCallBackModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
