package com.soldavio.okjoysdk.ad.listener;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;

/**
 * Interstitial callback contract shared by every network manager. SoldaVioAdPlayManager loads it by
 * name and dispatches on method names, so renaming a method breaks forwarding.
 */
public interface SoldaVioInterstitialAdListener {
    /**
     * 广告开始播放
     * @param info
     */
    void onInterstitialAdPlayStart(SoldaVioAdInfoModel info);

    /**
     * 广告播放完毕
     * @param info
     */
    void onInterstitialAdPlayEnd(SoldaVioAdInfoModel info);

    /**
     * 广告播放失败
     * @param info
     */
    void onInterstitialAdPlayFailed(SoldaVioAdInfoModel info);

    /**
     * 广告展示成功
     * @param info
     */
    void onInterstitialAdShow(SoldaVioAdInfoModel info);

    /**
     * 广告被点击
     * @param info
     */
    void onInterstitialAdClicked(SoldaVioAdInfoModel info);

    /**
     * 广告被关闭
     * @param info
     */
    void onInterstitialAdClose(SoldaVioAdInfoModel info);
}
