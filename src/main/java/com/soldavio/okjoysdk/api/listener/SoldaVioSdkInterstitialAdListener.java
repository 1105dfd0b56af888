/*
 * Receives interstitial ad events (play start and end, failure, show, click and close), each with
 * a play model carrying ad type, placement id, message and the disconnected flag.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

public interface SoldaVioSdkInterstitialAdListener {
    void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel callBackModel);
}
