/*
 * Receives the payment outcome with order id, product id and message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

public interface SoldaVioSdkPayListener {
    void onSuccess(SoldaVioSdkPayCallBackModel callBackModel);

    void onFailure(SoldaVioSdkPayCallBackModel callBackModel);
}
