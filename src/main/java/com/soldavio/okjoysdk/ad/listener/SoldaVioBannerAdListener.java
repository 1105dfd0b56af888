package com.soldavio.okjoysdk.ad.listener;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;

/**
 * Callbacks for banner ad events. Each method receives the SoldaVioAdInfoModel of the ad involved,
 * including automatic refresh success and failure.
 */
public interface SoldaVioBannerAdListener {
    /**
     * 广告主动刷新成功时触发的回调
     * @param info
     */
    void onBannerAdAutoRefreshed(SoldaVioAdInfoModel info);

    /**
     * 广告主动刷新失败
     * @param info
     */
    void onBannerAdAutoRefreshFail(SoldaVioAdInfoModel info);

    /**
     * 广告关闭
     * @param info
     */
    void onBannerAdClose(SoldaVioAdInfoModel info);

    /**
     * 广告展示
     * @param info
     */
    void onBannerAdShow(SoldaVioAdInfoModel info);

    /**
     * 广告点击
     * @param info
     */
    void onBannerAdClicked(SoldaVioAdInfoModel info);

    /**
     * 广告展示错误
     * @param info
     */
    void onBannerAdShowFailed(SoldaVioAdInfoModel info);
}
