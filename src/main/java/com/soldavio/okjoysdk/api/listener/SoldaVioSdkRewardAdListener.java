/*
 * Receives rewarded ad events (start, end, failure, click, reward and close), each with the play
 * model; onReward is a separate event from onRewardedAdPlayEnd.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

public interface SoldaVioSdkRewardAdListener {
    void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onReward(SoldaVioSdkAdPlayCallBackModel callBackModel);

    void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel callBackModel);
}
