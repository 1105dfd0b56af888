/*
 * Receives the outcome of submitting role information, each side with a message model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

public interface SoldaVioSdkSubmitRoleListener {
    void onSuccess(SoldaVioSdkSubmitRoleCallBackModel callBackModel);

    void onFailure(SoldaVioSdkSubmitRoleCallBackModel callBackModel);
}
