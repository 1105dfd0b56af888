/*
 * Receives the outcome of SDK initialisation, each side with a message model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;

public interface SoldaVioSdkInitListener {
    void onSuccess(SoldaVioSdkInitCallBackModel callBackModel);

    void onFailure(SoldaVioSdkInitCallBackModel callBackModel);
}
