/*
 * Receives the outcome of ad initialisation, each side carrying a message model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;

public interface SoldaVioSdkAdInitListener {
    void onSuccess(SoldaVioSdkAdInitCallBackModel callBackModel);

    void onFailure(SoldaVioSdkAdInitCallBackModel callBackModel);
}
