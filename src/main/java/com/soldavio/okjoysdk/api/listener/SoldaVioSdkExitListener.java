/*
 * Receives how an exit request ended, exit or continue, each with a message model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;

public interface SoldaVioSdkExitListener {
    void onExitGame(SoldaVioSdkExitCallBackModel callBackModel);

    void onContinueGame(SoldaVioSdkExitCallBackModel callBackModel);
}
