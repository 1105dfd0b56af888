/*
 * Receives the result of uploading an archive; both outcomes use the same archives model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

public interface SoldaVioSdkArchivesUploadFileListener {
    void onSuccess(SoldaVioSdkArchivesCallBackModel callBackModel);

    void onFailure(SoldaVioSdkArchivesCallBackModel callBackModel);
}
