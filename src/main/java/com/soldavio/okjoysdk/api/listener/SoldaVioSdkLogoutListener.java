/*
 * Receives logout completion only; there is no failure callback.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLogoutCallBackModel;

public interface SoldaVioSdkLogoutListener {
    void onSuccess(SoldaVioSdkLogoutCallBackModel callBackModel);
}
