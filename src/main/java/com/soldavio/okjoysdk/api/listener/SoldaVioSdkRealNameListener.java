/*
 * Receives real-name status (verified, adult, age); there is no failure callback.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;

public interface SoldaVioSdkRealNameListener {
    void onSuccess(SoldaVioSdkRealNameCallBackModel callBackModel);
}
