/*
 * Singleton that plays rewarded and interstitial ads through the AnyThink ATRewardVideoAd and
 * ATInterstitial classes, after initAdSdk has asked SdkApi for ad parameters through
 * AdInitCallback. Each show call maps the caller's placement code to an SDK placement id through
 * placementList. It then either plays a ready ad taken from the matching cache or loads a fresh
 * one behind a progress dialog, with a 15-second timeout task. initFlag and needActivity are
 * private and change only through their static setters, and show calls fail with a message until
 * initFlag is true. The public fields are shared with the listener and timeout objects that
 * receive this instance.
 */
package com.soldavio.okjoysdk.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.soldavio.okjoysdk.ad.listener.SoldaVioInterstitialAdListener;
import com.soldavio.okjoysdk.ad.listener.SoldaVioRewardAdListener;
import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.ad.model.SoldaVioAdPlacementModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.HashMap;
import java.util.List;

import soldavio.ad.AdInitCallback;
import soldavio.ad.AdInitContext;
import soldavio.ad.InterstitialCallback;
import soldavio.ad.InterstitialErrorNotifier;
import soldavio.ad.InterstitialLoadTimeout;
import soldavio.ad.InterstitialPreloadListener;
import soldavio.ad.ReloadInterstitialListener;
import soldavio.ad.RewardCallback;
import soldavio.ad.RewardCallbackImpl;
import soldavio.ad.RewardLoadTimeout;
import soldavio.ad.RewardVideoListener;
import soldavio.api.SdkApi;

/**
 * Description: TopOn SDK 广告类
 */
public class SoldaVioTopOnAdManager {
    /**
     * Used as 15 * 1000 = 15000 ms for postDelayed in both show methods.
     */
    final int LOAD_TIME_OUT = 15; // 加载广告超时倒计时变量（单位：秒）

    public Activity activity;
    public Context context;
    public String errorMessage;                              // 初始化失败原因
    public List<SoldaVioAdPlacementModel> placementList;     // 广告位列表
    /**
     * Keyed by SDK placement id, not by the caller's code; a show call removes the entry whether
     * or not the ad is ready, so each cached ad is taken at most once.
     */
    public HashMap<String, ATRewardVideoAd> rewardVideoAds = new HashMap<>();    // 预加载激励广告缓存
    public HashMap<String, ATInterstitial> interstitialAds = new HashMap<>();    // 预加载插屏广告缓存
    public RewardCallback roleSubmitCallback;                // 激励广告事件的接收方
    public InterstitialCallback interstitialErrorNotifier;   // 插屏广告事件的接收方
    public boolean rewardLoadTimedOut;                       // 激励广告播放时加载超时
    public boolean stopped;                                  // 插屏广告播放时加载超时
    private boolean initFlag;
    private boolean needActivity;

    /**
     * INSTANCE is created when SoldaVioHolder is first initialised, on the first getInstance call,
     * and JVM class initialisation makes that creation happen once.
     */
    public static final SoldaVioTopOnAdManager getInstance() {
        return SoldaVioHolder.INSTANCE;
    }

    private static class SoldaVioHolder {
        private static final SoldaVioTopOnAdManager INSTANCE = new SoldaVioTopOnAdManager();
    }

    /**
     * Static so that callback objects holding a manager can set its private flags; initFlag gates
     * every show call in checkPlacement.
     */
    public static void setInitFlag(SoldaVioTopOnAdManager manager, boolean flag) {
        manager.initFlag = flag;
    }

    public static void setRewardFlag(SoldaVioTopOnAdManager manager, boolean flag) {
        manager.rewardLoadTimedOut = flag;
    }

    public static void setInterstitialFlag(SoldaVioTopOnAdManager manager, boolean flag) {
        manager.stopped = flag;
    }

    /**
     * needActivity decides whether reloadInterstitial builds ads with the stored Activity or with
     * the application context.
     */
    public static void setNeedActivity(SoldaVioTopOnAdManager manager, boolean flag) {
        manager.needActivity = flag;
    }

    /**
     * Init TopOn SDK：获取TopOn相关参数，AdInitCallback 启动 ATSDK
     */
    public void initAdSdk(Activity activity, InitOnListener listener) {
        // activity is overwritten by every show call as well, so it holds the most recent
        // Activity; context is the application context.
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The AdInitContext carries this manager, the listener and the context into the
        // AdInitCallback handed to SdkApi.getAdvParams.
        SdkApi.getAdvParams(activity, "1", new AdInitCallback(new AdInitContext(this, listener, context)));
    }

    /**
     * 播放激励广告：有预加载的广告则直接播放，否则加载后播放
     */
    public void showRewardVideoAd(Activity activity, String placementId, SoldaVioRewardAdListener rewardAdListener) {
        this.activity = activity;
        // A non-null message means the SDK is not initialised or the code is unknown; with a null
        // listener the failure is dropped silently.
        String message = checkPlacement(activity, placementId);
        if (message != null) {
            if (null != rewardAdListener) {
                rewardAdListener.onRewardedAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementId, message));
            }
            return;
        }
        String sdkPlacementId = getSdkPlacementId(placementId);
        // The field is replaced on every call, before the cache check, so even a cached ad that is
        // shown directly leaves a new RewardCallbackImpl in place.
        roleSubmitCallback = new RewardCallbackImpl();
        // remove rather than get: a cached ad that is not ready is discarded here, and a new one
        // is loaded below.
        ATRewardVideoAd rewardVideoAd = rewardVideoAds.remove(sdkPlacementId);
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
            return;
        }

        SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
        dialog.show();
        // Cleared before the timeout is scheduled so a true value left by an earlier load is not
        // carried into this one.
        rewardLoadTimedOut = false;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeoutTask = new RewardLoadTimeout(this, dialog, roleSubmitCallback, sdkPlacementId);
        // The same handler and timeoutTask go to the listener on the next lines; unless removed
        // first, RewardLoadTimeout runs on the main thread after 15000 ms.
        handler.postDelayed(timeoutTask, LOAD_TIME_OUT * 1000);
        rewardVideoAd = new ATRewardVideoAd(activity, sdkPlacementId);
        rewardVideoAd.setAdListener(new RewardVideoListener(this, sdkPlacementId, handler, timeoutTask, dialog, rewardVideoAd, activity, roleSubmitCallback));
        rewardVideoAd.load();
    }

    /**
     * 播放插屏广告：有预加载的广告则直接播放，否则加载后播放
     */
    public void showInterstitialAd(Activity activity, String placementId, SoldaVioInterstitialAdListener interstitialAdListener) {
        this.activity = activity;
        String message = checkPlacement(activity, placementId);
        if (message != null) {
            if (null != interstitialAdListener) {
                interstitialAdListener.onInterstitialAdPlayFailed(new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementId, message));
            }
            return;
        }
        String sdkPlacementId = getSdkPlacementId(placementId);
        interstitialErrorNotifier = new InterstitialErrorNotifier();
        // Same take-once cache rule as the rewarded path, using interstitialAds.
        ATInterstitial interstitialAd = interstitialAds.remove(sdkPlacementId);
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.show(activity);
            return;
        }

        SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
        dialog.show();
        // stopped plays the part for interstitials that rewardLoadTimedOut plays for rewarded ads,
        // and is likewise reset before each load.
        stopped = false;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeoutTask = new InterstitialLoadTimeout(this, dialog, interstitialErrorNotifier, sdkPlacementId);
        handler.postDelayed(timeoutTask, LOAD_TIME_OUT * 1000);
        interstitialAd = new ATInterstitial(activity, sdkPlacementId);
        interstitialAd.setAdListener(new ReloadInterstitialListener(this, sdkPlacementId, handler, timeoutTask, dialog, interstitialAd, activity, interstitialErrorNotifier));
        interstitialAd.load();
    }

    /**
     * 预加载插屏广告，广告平台要求 Activity 时用 Activity 加载
     */
    public static void reloadInterstitial(SoldaVioTopOnAdManager manager, String placementId) {
        // placementId must already be an SDK placement id, because it goes straight to
        // ATInterstitial and to InterstitialPreloadListener without lookup.
        ATInterstitial interstitialAd = new ATInterstitial(manager.needActivity ? manager.activity : manager.context, placementId);
        interstitialAd.setAdListener(new InterstitialPreloadListener(manager, placementId, interstitialAd));
        interstitialAd.load();
    }

    /**
     * SDK未初始化时返回初始化失败原因，广告位Code无效时返回提示，否则返回null
     */
    private String checkPlacement(Activity activity, String placementCode) {
        if (!initFlag) {
            // An unset errorMessage becomes "", so the caller still receives a non-null message
            // and takes the failure path.
            return errorMessage != null ? errorMessage : "";
        }
        if (getSdkPlacementId(placementCode) == null) {
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_placement_id_invalid");
            // %n is the platform line separator; for code "level_end" the result is the localised
            // tip, a space, a line break, then " placementCode == level_end".
            return String.format("%s %n placementCode == %s", tips, placementCode);
        }
        return null;
    }

    /**
     * 根据广告位Code获取对应的广告位Id，找不到时返回null
     */
    private String getSdkPlacementId(String placementCode) {
        // Linear scan where the first entry whose code matches wins, so duplicate codes resolve to
        // the earliest config; placementList must be set by the time initFlag is true.
        for (SoldaVioAdPlacementModel placement : placementList) {
            if (placement.getCode().equals(placementCode)) {
                return placement.getConfig();
            }
        }
        return null;
    }

    /**
     * 根据广告位Id获取对应的广告位Code，找不到时原样返回
     */
    public String getPlacementName(String placementId) {
        // Reverse of getSdkPlacementId, matching on getConfig; an unknown id is returned
        // unchanged, so "x" gives back "x".
        for (SoldaVioAdPlacementModel placement : placementList) {
            if (placement.getConfig().equals(placementId)) {
                return placement.getCode();
            }
        }
        return placementId;
    }

    /**
     * 自定义SDK初始化接口
     */
    public interface InitOnListener {
        void onSuccess();

        void onFailure(String message);
    }
}
