/*
 * Receives the login outcome; its model holds either the user fields or a message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;

public interface SoldaVioSdkLoginListener {
    void onSuccess(SoldaVioSdkLoginCallBackModel callBackModel);

    void onFailure(SoldaVioSdkLoginCallBackModel callBackModel);
}
