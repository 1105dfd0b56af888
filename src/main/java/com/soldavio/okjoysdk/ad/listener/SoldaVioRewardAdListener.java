package com.soldavio.okjoysdk.ad.listener;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;

/**
 * Rewarded ad callback contract. SoldaVioAdPlayManager loads it by name and dispatches on method
 * names, so method names here must stay fixed.
 */
public interface SoldaVioRewardAdListener {
    /**
     * 广告开始播放
     * @param info
     */
    void onRewardedAdPlayStart(SoldaVioAdInfoModel info);

    /**
     * 广告播放完毕
     * @param info
     */
    void onRewardedAdPlayEnd(SoldaVioAdInfoModel info);

    /**
     * 广告播放失败
     * @param info
     */
    void onRewardedAdPlayFailed(SoldaVioAdInfoModel info);

    /**
     * 广告被点击
     * @param info
     */
    void onRewardedAdPlayClicked(SoldaVioAdInfoModel info);

    /**
     * 广告被关闭
     * @param info
     */
    void onRewardedAdClosed(SoldaVioAdInfoModel info);

    /**
     * 激励广告发放奖励
     * @param info
     */
    void onReward(SoldaVioAdInfoModel info);
}
