/*
 * Holds one message string, fixed at construction and read back through getMessage; null is stored
 * and returned unchanged.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkSubmitRoleCallBackModel {
    private final String message;

    public SoldaVioSdkSubmitRoleCallBackModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
