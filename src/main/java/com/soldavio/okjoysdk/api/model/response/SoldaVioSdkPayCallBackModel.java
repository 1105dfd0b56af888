/*
 * Immutable payment result echoing the order and product ids with a message; each is set once in
 * the constructor and is null if passed null.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkPayCallBackModel {
    private final String orderId;
    private final String productId;
    private final String message;

    public SoldaVioSdkPayCallBackModel(String orderId, String productId, String message) {
        this.orderId = orderId;
        this.productId = productId;
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getMessage() {
        return message;
    }
}
