/*
 * Immutable message handed to the logout listener's onSuccess.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkLogoutCallBackModel {
    private final String message;

    public SoldaVioSdkLogoutCallBackModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
