/*
 * Receives user-center outcomes, success, failure or closing, each with a message model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;

public interface SoldaVioSdkOpenUserCenterListener {
    void onSuccess(SoldaVioSdkOpenUserCenterCallBackModel callBackModel);

    void onFailure(SoldaVioSdkOpenUserCenterCallBackModel callBackModel);

    void onClosed(SoldaVioSdkOpenUserCenterCallBackModel callBackModel);
}
