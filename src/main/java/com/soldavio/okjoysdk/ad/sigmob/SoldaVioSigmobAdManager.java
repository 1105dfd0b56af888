/*
 * Wraps the WindMill ad SDK for reward-video and interstitial ads behind one process-wide
 * instance. Initialisation fetches an app id and placement list through SoldaVioAdvParamsManager,
 * starts the SDK, and preloads one ad per reward and interstitial placement into two maps keyed by
 * SDK placement id. The show methods check the network, initialise on demand, translate the
 * caller's placement code into an SDK id, and then either show a ready cached ad or load a fresh
 * one under a 15-second timeout with a progress dialog. Cached ads report to the listener most
 * recently passed to a show method, while fresh loads report to their own call's listener. Every
 * playback start requests a replacement preload for the same id.
 */
package com.soldavio.okjoysdk.ad.sigmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.ad.listener.SoldaVioInterstitialAdListener;
import com.soldavio.okjoysdk.ad.listener.SoldaVioRewardAdListener;
import com.soldavio.okjoysdk.ad.manager.SoldaVioAdvParamsManager;
import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.ad.model.SoldaVioAdPlacementModel;
import soldavio.archive.AppConfig;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Description: Sigmob SDK 广告类
 */
public class SoldaVioSigmobAdManager {
    /**
     * Becomes true only in the params success path, right after startWithAppId returns; nothing in
     * this class sets it back to false. Both show methods read it and run initAdSdk again while it
     * is still false.
     */
    private boolean adSdkHasInit = false; // SDK是否初始化成功
    /**
     * Holds the text of the latest init failure (a missing app id, an empty placement list, or the
     * params request's message) and is overwritten on each failure before it is handed to the
     * listener.
     */
    private String initFailureMessage;
    /**
     * Holds the activity most recently passed to initAdSdk or to either show method; it is
     * reassigned on every such call.
     */
    private Activity mActivity;
    /**
     * Stays null until an init succeeds with a non-empty list, so it is never empty once set;
     * checkSdkPlacementIdValidity returns false while it is null, which keeps getSdkPlacementId
     * from iterating it before init.
     */
    private List<SoldaVioAdPlacementModel> placementModelList;      // 广告位列表
    /**
     * Shared by every ad callback when building event info, so each event carries the code from
     * the most recent show call, not the code that was current when its ad was loaded.
     */
    private String currentPlacementCode;   // 当前广告位（素材列表的代号）
    /**
     * The code from currentPlacementCode translated through getSdkPlacementId; it is the key used
     * for the preload maps and for the SDK requests.
     */
    private String currentPlacementId;     // 当前广告位（Sigmob后台申请的广告位ID）
    /**
     * Receives all events from preloaded reward ads, which are created with no caller listener of
     * their own; each showRewardVideoAd that passes the checks replaces it.
     */
    private SoldaVioRewardAdListener preLoadRewardAdListener;
    /**
     * The interstitial counterpart of preLoadRewardAdListener, replaced on each showInterstitialAd
     * that passes the checks.
     */
    private SoldaVioInterstitialAdListener preLoadInterstitialAdListener;
    /**
     * In seconds; the delay is posted as LOAD_TIME_OUT * 1000, so 15 gives 15000 ms, and the
     * timeout message formats it with "%ds" as "15s".
     */
    final int LOAD_TIME_OUT = 15; // 加载广告超时倒计时变量（单位：秒）
    /**
     * Cleared when playInterstitialAd starts a fresh load and set when that load's timeout
     * runnable fires; because it is shared, the next load clears it.
     */
    private boolean isInterstitialAdReloadTimeout; // Interstitial ad reload timeout
    /**
     * Cleared when playRewardVideoAd starts a fresh load and set by that load's timeout runnable.
     */
    private boolean isRewardVideoAdReloadTimeout; // Reward video ad reload timeout

    /**
     * Keyed by SDK placement id (the placement's config). preLoadRewardAd stores an entry as soon
     * as the request is created, before it has loaded, and playRewardVideoAd removes the entry
     * whenever it looks one up.
     */
    HashMap<String, WMRewardAd> preLoadRewardAdHashMap = null; // 预加载激励广告缓存
    /**
     * Unlike the reward map, an entry appears here only when an interstitial preload reports load
     * success; playInterstitialAd removes the entry whenever it finds one.
     */
    HashMap<String, WMInterstitialAd> preLoadInterstitialAdHashMap = null; // 预加载插屏广告缓存

    /**
     * Private so that the only instance is the one built by SoldaVioHolder; both cache maps are
     * created once here and are never replaced.
     */
    private SoldaVioSigmobAdManager() {
        //初始化数据结构
        preLoadRewardAdHashMap = new HashMap<>();
        preLoadInterstitialAdHashMap = new HashMap<>();
    }

    /**
     * Holder idiom: SoldaVioHolder is loaded and INSTANCE built on the first call, and the JVM's
     * class initialisation makes that happen exactly once, even across threads.
     */
    public static final SoldaVioSigmobAdManager getInstance() {
        return SoldaVioSigmobAdManager.SoldaVioHolder.INSTANCE;
    }

    /**
     * Its only job is to delay creating the instance until getInstance first touches it.
     */
    private static class SoldaVioHolder {
        private static final SoldaVioSigmobAdManager INSTANCE = new SoldaVioSigmobAdManager();
    }

    /**
     * Init Sigmob SDK
     */
    public void initAdSdk(final Activity activity, final InitOnListener listener) {
        // Init is asynchronous: the params request reports back through a listener, and only its
        // success branch, with a non-empty app id and a non-empty placement list, starts the SDK,
        // sets adSdkHasInit and starts preloads before calling listener.onSuccess. Every other
        // outcome calls listener.onFailure and leaves adSdkHasInit false. A null listener is
        // allowed everywhere.
        mActivity = activity;
        // Load Sigmob parameters
        // 获取Sigmob相关参数
        SoldaVioAdvParamsManager.loadParams(activity,
                "13",
                new SoldaVioAdvParamsManager.LoadParamsListener() {
                    // The order inside matters: placementModelList must be assigned before
                    // preloadAllAdv iterates it, and adSdkHasInit is set before listener.onSuccess
                    // so that a show method retried from that callback goes straight past its init
                    // check.
                    @Override
                    public void onSuccess(AppConfig advParams) {
                        // TextUtils.isEmpty treats both null and "" as empty, so either one fails
                        // init here.
                        if (TextUtils.isEmpty(advParams.getAppId())) {
                            initFailureMessage = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_sigmob_appid_config_null");
                            if (null != listener) {
                                listener.onFailure(initFailureMessage);
                            }
                            return;
                        }

                        // An empty list fails init here, so placementModelList is never assigned
                        // an empty list.
                        if (advParams.getAdvPlacementModelList().size() <= 0) {
                            initFailureMessage = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_sigmob_placement_id_config_null");
                            if (null != listener) {
                                listener.onFailure(initFailureMessage);
                            }
                            return;
                        }

                        SoldaVioSigmobAdManager.this.placementModelList = advParams.getAdvPlacementModelList();

                        // WindMillAd.sharedAds returns the SDK's shared object; the adult and
                        // personalised-ad settings are applied to it before startWithAppId.
                        WindMillAd ads = WindMillAd.sharedAds();
                        SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(activity);
                        // 按当前用户的实名信息设置是否成年，无用户时默认成年
                        if (userModel != null) {
                            // The adult flag follows the current user's isAdult value; with no
                            // user stored, it defaults to true.
                            ads.setAdult(userModel.isAdult());
                        } else {
                            ads.setAdult(true);
                        }
                        ads.setPersonalizedAdvertisingOn(true);
                        ads.startWithAppId(activity, advParams.getAppId());

                        // Set as soon as startWithAppId returns, with no SDK completion callback
                        // awaited, so preloads begin right away.
                        SoldaVioSigmobAdManager.this.adSdkHasInit = true;
                        SoldaVioLogUtil.d("sigmob sdk has call init");

                        // 执行预加载所有广告素材
                        preloadAllAdv(activity);

                        // Reached after the preloads have been requested, not after they finish;
                        // any of them may still be loading.
                        if (null != listener) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String responseMessage) {
                        // Only the response message is passed on; responseCode is not used.
                        initFailureMessage = responseMessage;
                        if (null != listener) {
                            listener.onFailure(initFailureMessage);
                        }
                    }
                });
    }

    /**
     * Play reward ad.
     * 播放激励广告
     *
     * @param activity            Activity.
     * @param placementId         素材位代号
     * @param rewardAdListener
     */
    public void showRewardVideoAd(Activity activity,
                                  String placementId,
                                  SoldaVioRewardAdListener rewardAdListener) {
        // Checks run in this order, and each failed check shows a toast, reports
        // onRewardedAdPlayFailed and returns: network unavailable, then SDK not initialised (init
        // is tried once more), then a code missing from the placement list. Only a call that
        // passes all three replaces preLoadRewardAdListener and plays.
        mActivity = activity;
        // Network status is abnormal.	//网络异常
        if (SoldaVioDeviceUtil.getNetworkType(activity).equals("unavailable")) {
            // The network is judged unavailable only when getNetworkType returns exactly
            // "unavailable"; the failure info on this path is built with the four-argument
            // constructor and true.
            String tipMessage = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_network_abnormal");
            SoldaVioLogUtil.e(tipMessage);
            Toast.makeText(activity, tipMessage, Toast.LENGTH_SHORT).show();

            if (null != rewardAdListener) {
                SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementId, tipMessage, true);
                rewardAdListener.onRewardedAdPlayFailed(info);
            }

            return;
        }

        // 若SDK尚未初始化成功，则重新进行初始化
        if (false == adSdkHasInit) {
            // 隐藏由内部负责
            final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
            // The dialog covers the init request; both init callbacks cancel it before doing
            // anything else.
            dialog.show();

            // On success this calls showRewardVideoAd again with the same arguments; adSdkHasInit
            // is now true, so the repeat call goes on to the validity check rather than starting
            // another init. A second init failure is reported and nothing further is tried.
            initAdSdk(activity, new InitOnListener() {
                @Override
                public void onSuccess() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    showRewardVideoAd(activity, placementId, rewardAdListener);
                }

                @Override
                public void onFailure(String responseMessage) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }

                    SoldaVioLogUtil.e(responseMessage);
                    Toast.makeText(activity, responseMessage, Toast.LENGTH_SHORT).show();
                    if (null != rewardAdListener) {
                        // This failure carries the init error text, so the caller sees why init
                        // failed.
                        SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementId, responseMessage);
                        rewardAdListener.onRewardedAdPlayFailed(info);
                    }
                }
            });
            return;
        }

        // SDK尚未存在对应的广告位Code
        if (checkSdkPlacementIdValidity(placementId) == false) {
            // Validity is judged against each placement's code, the caller-facing value, not
            // against the SDK id stored in config.
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_placement_id_invalid");
            // %n inserts the platform line separator, so the toast reads the tips text, a new
            // line, then "placementCode == abc" for the code "abc".
            String message = String.format("%s %n placementCode == %s", tips, placementId);
            SoldaVioLogUtil.e(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            if (null != rewardAdListener) {
                SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementId, message);
                rewardAdListener.onRewardedAdPlayFailed(info);
            }

            return;
        }

        // 初始化成功，则直接显示广告
        preLoadRewardAdListener = rewardAdListener;
        // Logs the caller's placement code before it is translated.
        SoldaVioLogUtil.d("当前广告位：" + placementId);
        currentPlacementCode = placementId;
        // Translates the code into the SDK id: with a placement whose code is "a" and whose config
        // is "123", a call with "a" gives currentPlacementId "123", which is then used as the
        // cache key and request id.
        currentPlacementId = getSdkPlacementId(placementId);
        // Passes the caller's listener too, because a fresh load reports through it, while a
        // cached ad reports through preLoadRewardAdListener assigned above.
        playRewardVideoAd(activity, currentPlacementId, rewardAdListener);
    }

    /**
     * Play interstitial ad.
     * 播放插屏广告
     *
     * @param activity                Activity.
     * @param placementId             素材位代号
     * @param interstitialAdListener
     */
    public void showInterstitialAd(Activity activity,
                                   String placementId,
                                   SoldaVioInterstitialAdListener interstitialAdListener) {
        // Runs the same three checks as showRewardVideoAd, in the same order, but reports through
        // onInterstitialAdPlayFailed.
        mActivity = activity;
        // 网络异常
        if (SoldaVioDeviceUtil.getNetworkType(activity).equals("unavailable")) {
            String tipMessage = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_network_abnormal");
            SoldaVioLogUtil.e(tipMessage);
            Toast.makeText(activity, tipMessage, Toast.LENGTH_SHORT).show();
            if (null != interstitialAdListener) {
                SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementId, tipMessage, true);
                interstitialAdListener.onInterstitialAdPlayFailed(info);
            }

            return;
        }

        // 若SDK尚未初始化成功，则重新进行初始化
        if (false == adSdkHasInit) {
            // Shown for the length of the init request and cancelled by whichever init callback
            // arrives.
            final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
            dialog.show();

            // A successful init re-enters showInterstitialAd once; a failed one reports the init
            // message and ends the call.
            initAdSdk(activity, new InitOnListener() {
                @Override
                public void onSuccess() {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    // adSdkHasInit is true by now, so this repeat call cannot start a further
                    // init.
                    showInterstitialAd(activity, placementId, interstitialAdListener);
                }

                @Override
                public void onFailure(String responseMessage) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }

                    SoldaVioLogUtil.e(responseMessage);
                    Toast.makeText(activity, responseMessage, Toast.LENGTH_SHORT).show();
                    if (null != interstitialAdListener) {
                        SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementId, responseMessage);
                        interstitialAdListener.onInterstitialAdPlayFailed(info);
                    }
                }
            });
            return;
        }

        // 当前广告位Code无效
        if (checkSdkPlacementIdValidity(placementId) == false) {
            // The same code-versus-config rule applies: only a value matching some placement's
            // code passes.
            String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_placement_id_invalid");
            String message = String.format("%s %n placementCode == %s", tips, placementId);
            SoldaVioLogUtil.e(message);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            if (null != interstitialAdListener) {
                SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementId, message);
                interstitialAdListener.onInterstitialAdPlayFailed(info);
            }

            return;
        }

        // SDK已经初始化成功，则直接播放广告
        preLoadInterstitialAdListener = interstitialAdListener;
        SoldaVioLogUtil.d("当前广告位：" + placementId);
        // Overwrites the shared code, so any ad still open or loading from an earlier call will
        // report events under this new code.
        currentPlacementCode = placementId;
        // A code with no match would be returned unchanged, but the validity check above has
        // already confirmed there is a match.
        currentPlacementId = getSdkPlacementId(placementId);
        playInterstitialAd(activity, currentPlacementId, interstitialAdListener);
    }

    /**
     * 获取并播放激励视频广告，如果有预缓存则直接播放，无预缓存则立刻激活广告缓存
     */
    private void playRewardVideoAd(Activity activity, String placementId, SoldaVioRewardAdListener rewardAdListener) {
        // 如果有预加载广告，则直接使用预加载广告，若无，则缓存新的广告
        if (null != preLoadRewardAdHashMap && preLoadRewardAdHashMap.size() > 0) {
            // The map holds SDK ids, so placementId here must already be translated.
            final WMRewardAd preLoadedRewardAd = preLoadRewardAdHashMap.get(placementId);
            // 必须在广告位ID对应，且广告已经ready时才展示
            if (null != preLoadedRewardAd) {
                // 立刻清空缓存
                preLoadRewardAdHashMap.remove(placementId);

                // The entry was removed just before this check, so a cached ad that is not yet
                // ready is dropped, and a fresh load starts below instead.
                if (preLoadedRewardAd.isReady()) {
                    SoldaVioLogUtil.d("发现预加载激励广告，开始播放");
                    // The cached ad's own listener, set in preLoadRewardAd, reports its events to
                    // preLoadRewardAdListener.
                    preLoadedRewardAd.show(activity, null);
                    return;
                }
            }
        }

        // 开始缓存广告
        SoldaVioLogUtil.d("开始缓存激励广告");

        // 自定义ProgressDialog，只等待加载的过程
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
        // Shown only while the fresh ad loads; the timeout runnable and both load callbacks cancel
        // it.
        dialog.show();

        // The shared flag is cleared for this load; loadTimedOut tells only this load's callbacks
        // that its own timeout has fired.
        isRewardVideoAdReloadTimeout = false; // Reset reward video ad reload
        // A one-element array gives the anonymous listener and runnable a value they can change
        // while the reference stays effectively final, and it is local, so one load's timeout
        // cannot silence the callbacks of a later load.
        final boolean[] loadTimedOut = {false}; // Timeout state of this load only
        // Bound to the main looper, so the timeout runnable runs on the UI thread, where it
        // touches the dialog and toasts.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The timeout does not cancel the SDK request; it marks this load as timed out, closes the
        // dialog and reports one failure, so a late success shows nothing and a late error reports
        // nothing further.
        final Runnable loadTimeoutRunnable = new Runnable() { // 延时 n 秒执行
            @Override
            public void run() {
                isRewardVideoAdReloadTimeout = true;
                loadTimedOut[0] = true;

                // 取消加载对话框
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // 日志打印
                SoldaVioLogUtil.e("Sigmob SDK 激励广告 播放时加载广告超时");
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_load_timeout");
                // For example, a tips text of "T" gives "T 15s".
                String message = String.format("%s %ds", tips, LOAD_TIME_OUT);
                SoldaVioLogUtil.e(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                // 事件回调
                if (null != rewardAdListener) {
                    // Reads currentPlacementCode when the timer fires, 15 s later, not when the
                    // load began.
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, currentPlacementCode, message);
                    rewardAdListener.onRewardedAdPlayFailed(info);
                }
            }
        };
        // 15 * 1000 = 15000 ms; removeCallbacks in either load callback cancels the timer once the
        // load finishes.
        handler.postDelayed(loadTimeoutRunnable, LOAD_TIME_OUT * 1000); // LOAD_TIME_OUT表示广告加载超时倒计时，单位：秒

        //初始化RewardedVideoAd
        String userId = SoldaVioCurrentUserManager.getUserId(activity);
        // The request carries the current user's id along with the SDK placement id.
        WMRewardAdRequest request = new WMRewardAdRequest(placementId, userId, null);
        // A fresh ad built here is not put in the preload map; it is shown straight from this
        // listener once it loads.
        final WMRewardAd rewardAd = new WMRewardAd(activity, request);
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementID) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdLoadSuccess");
                // The timer is removed first, so the timeout cannot fire after a result and report
                // a second outcome.
                handler.removeCallbacks(loadTimeoutRunnable);

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // Prevent ad load timeout
                if (loadTimedOut[0]) {
                    // Past the timeout the caller has already been told of a failure, so a late ad
                    // is not shown.
                    return;
                }

                // The ad is shown only when the SDK reports it ready.
                if (rewardAd != null && rewardAd.isReady()) {
                    //广告物料准备好，展示广告
                    rewardAd.show(activity, null);
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.e("Sigmob SDK call onVideoAdLoadError");
                handler.removeCallbacks(loadTimeoutRunnable);

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // The placementId in the message is this callback's parameter, which shadows the
                // method argument, so the message shows both the caller's code and the SDK's id.
                String placementCode = currentPlacementCode;
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();

                String message = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        tips, placementCode, placementId, code, msg);
                SoldaVioLogUtil.e(message);

                // If the timeout already reported, this error is only logged, so each fresh load
                // gives the listener at most one load failure.
                if (loadTimedOut[0] == false) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    if (null != rewardAdListener) {
                        SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, message);
                        rewardAdListener.onRewardedAdPlayFailed(info);
                    }
                }
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdPlayStart");

                String placementCode = currentPlacementCode;
                if (null != rewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // After this event a replacement preload for the same SDK id is requested, so
                    // the next show can take a cached ad.
                    rewardAdListener.onRewardedAdPlayStart(info);
                }

                // 开始预加载广告
                preLoadRewardAd(activity, placementId);
            }

            /**
             * 视频播放出错
             *
             * @param windMillError
             */
            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.e("Sigmob SDK call onVideoAdPlayError");

                // Play errors are reported without the timeout check, since the load has already
                // succeeded by the time playback can fail.
                String placementCode = currentPlacementCode;
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();

                String message = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        tips, placementCode, placementId, code, msg);
                SoldaVioLogUtil.e(message);

                // LENGTH_LONG is used for both load and play errors, since the message carries the
                // code, id, error code and error text on separate lines.
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                if (null != rewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, message);
                    rewardAdListener.onRewardedAdPlayFailed(info);
                }
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (null != rewardAdListener) {
                    // Built with null as the message; the error text is set only on failure
                    // events.
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    rewardAdListener.onRewardedAdPlayEnd(info);
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdClicked");

                String placementCode = currentPlacementCode;
                if (null != rewardAdListener) {
                    // The click event carries the current placement code and no message.
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    rewardAdListener.onRewardedAdPlayClicked(info);
                }
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdClosed");

                String placementCode = currentPlacementCode;
                if (null != rewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // The caller is told of the close before the cache is examined.
                    rewardAdListener.onRewardedAdClosed(info);
                }

                // adInfo.getPlacementId gives the SDK id; if the map holds an ad for it that is
                // still not ready, another preload is started for that id, and a missing entry
                // starts nothing here.
                WMRewardAd preLoadSigmobRewardAd = preLoadRewardAdHashMap.get(adInfo.getPlacementId());
                // 缓存中的广告尚未ready时重新预加载
                if (preLoadSigmobRewardAd != null && !preLoadSigmobRewardAd.isReady()) {
                    // 加载预加载广告
                    preLoadRewardAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoRewarded");

                // 事件回调
                String placementCode = currentPlacementCode;
                if (null != rewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // onReward fires from onVideoRewarded and is separate from play end and close,
                    // so a listener that grants the reward should act here.
                    rewardAdListener.onReward(info);
                }
            }
        });

        // Start reward video ad request
        rewardAd.loadAd();
    }

    /**
     * 开始获取并播放插屏广告
     */
    private void playInterstitialAd(Activity activity, String placementId, SoldaVioInterstitialAdListener interstitialAdListener) {
        // 如果有预加载广告，则直接使用预加载广告，若无，则缓存新的广告
        if (null != preLoadInterstitialAdHashMap && preLoadInterstitialAdHashMap.size() > 0) {
            // Same cache rule as the reward path: the lookup uses the translated SDK id.
            final WMInterstitialAd preLoadedInterstitialAd = preLoadInterstitialAdHashMap.get(placementId);
            // 必须在广告位ID对应，且广告已经ready时才展示
            if (null != preLoadedInterstitialAd) {
                // 立刻清空缓存
                preLoadInterstitialAdHashMap.remove(placementId);

                // The entry has already been removed, so an unready cached interstitial is dropped
                // and replaced by the fresh load below.
                if (preLoadedInterstitialAd.isReady()) {
                    SoldaVioLogUtil.d("发现预加载插屏广告，开始播放");
                    // Events from this cached ad reach preLoadInterstitialAdListener through the
                    // listener that preLoadInterstitialAd set.
                    preLoadedInterstitialAd.show(activity, null);
                    return;
                }
            }
        }

        // 开始缓存广告
        SoldaVioLogUtil.d("开始缓存插屏广告");

        // 自定义ProgressDialog，只等待加载的过程
        final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
        // Covers only the loading wait; the ad itself is shown after the dialog is cancelled.
        dialog.show();

        // The shared flag is cleared for this load; loadTimedOut tells only this load's callbacks
        // that its own timeout has fired.
        isInterstitialAdReloadTimeout = false; // Reset interstitial ad reload timeout flag
        // Local to this load, so its timeout cannot affect callbacks from an interstitial load
        // started later.
        final boolean[] loadTimedOut = {false}; // Timeout state of this load only

        // The main-looper handler lets the timeout run on the UI thread for the dialog and toast.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable loadTimeoutRunnable = new Runnable() { // 延时 n 秒执行
            @Override
            public void run() {
                // The SDK load keeps going; the flags only stop its later callbacks from showing
                // the ad or reporting again.
                isInterstitialAdReloadTimeout = true;
                loadTimedOut[0] = true;
                // 取消加载对话框
                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // 日志打印
                SoldaVioLogUtil.e("Sigmob SDK 插屏广告 播放时加载广告超时");
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_load_timeout");
                // With tips "T" and LOAD_TIME_OUT 15 the message is "T 15s".
                String message = String.format("%s %ds", tips, LOAD_TIME_OUT);
                SoldaVioLogUtil.e(message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                // 事件回调
                if (null != interstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, currentPlacementCode, message);
                    interstitialAdListener.onInterstitialAdPlayFailed(info);
                }
            }
        };
        // Fires after 15000 ms unless a load callback removes it first.
        handler.postDelayed(loadTimeoutRunnable, LOAD_TIME_OUT * 1000); // LOAD_TIME_OUT表示广告加载超时倒计时，单位：秒

        //初始化InterstitialAd
        String userId = SoldaVioCurrentUserManager.getUserId(activity);
        // The request holds the SDK id and the current user's id.
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, userId, null);
        final WMInterstitialAd interstitialAd = new WMInterstitialAd(activity, request);
        // Events from this fresh ad go to the listener passed to this call, not to
        // preLoadInterstitialAdListener.
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementID) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdLoadSuccess");
                // The timer is removed before anything else, so it cannot fire after the load has
                // finished.
                handler.removeCallbacks(loadTimeoutRunnable);

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                // Prevent ad load timeout
                if (loadTimedOut[0]) {
                    // A timed-out load has already reported failure, so a late interstitial is not
                    // shown.
                    return;
                }

                // The interstitial is shown only when the SDK reports it ready.
                if (null != interstitialAd && interstitialAd.isReady()) {
                    interstitialAd.show(activity, null);
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdPlayStart");

                String placementCode = currentPlacementCode;
                if (null != interstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    // A replacement preload for the same SDK id is requested right after this
                    // start event.
                    interstitialAdListener.onInterstitialAdPlayStart(info);
                }

                // 开始预加载广告
                preLoadInterstitialAd(activity, placementId);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (null != interstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    // Playback end is reported separately from close; the cache is examined only
                    // on close.
                    interstitialAdListener.onInterstitialAdPlayEnd(info);
                }

            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdClicked");

                String placementCode = currentPlacementCode;
                if (null != interstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    // The click event carries the shared placement code and a null message.
                    interstitialAdListener.onInterstitialAdClicked(info);
                }

            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdClosed");

                String placementCode = currentPlacementCode;
                if (null != interstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    interstitialAdListener.onInterstitialAdClose(info);
                }

                // Looks up the cached interstitial by the SDK id from adInfo; an entry that is
                // present but not ready triggers another preload.
                WMInterstitialAd preLoadSigmobRewardAd = preLoadInterstitialAdHashMap.get(adInfo.getPlacementId());
                // 缓存中的广告尚未ready时重新预加载
                if (preLoadSigmobRewardAd != null && !preLoadSigmobRewardAd.isReady()) {
                    // 加载预加载广告
                    preLoadInterstitialAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdLoadError");
                // The timer is removed first, so no timeout report can follow this error.
                handler.removeCallbacks(loadTimeoutRunnable);

                if (dialog.isShowing()) {
                    dialog.cancel();
                }

                String placementCode = currentPlacementCode;
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();

                String message = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        tips, placementCode, placementId, code, msg);
                SoldaVioLogUtil.e(message);

                // Skipped after a timeout, so the caller never gets two load failures for one
                // load.
                if (loadTimedOut[0] == false) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                    if (null != interstitialAdListener) {
                        SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, message);
                        interstitialAdListener.onInterstitialAdPlayFailed(info);
                    }
                }
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdPlayError");

                // Play errors are always reported, since the load has already succeeded.
                String placementCode = currentPlacementCode;
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();

                String message = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        tips, placementCode, placementId, code, msg);
                SoldaVioLogUtil.e(message);

                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                if (null != interstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, message);
                    interstitialAdListener.onInterstitialAdPlayFailed(info);
                }
            }
        });

        // Start load interstitial ad request
        interstitialAd.loadAd();
    }

    /**
     * 激活全量广告预加载
     */
    private void preloadAllAdv(Activity activity) {
        // Called once per successful init. Part "1" entries preload as reward ads and part "2"
        // entries as interstitials, both keyed by config (the SDK id); part "3" and any other
        // value do nothing. A reward entry appears as soon as its request starts, so the check
        // skips reward ids that are still pending, while an interstitial id has no entry until its
        // load succeeds.
        for (SoldaVioAdPlacementModel placement : placementModelList) {
            String part = placement.getPart();
            String config = placement.getConfig();
            if (part.equals("1")) { // 加载所有激励广告
                // 判断有缓存，若没缓存，则开始缓存
                if (preLoadRewardAdHashMap.get(config) == null) {
                    preLoadRewardAd(activity, config);
                }

            } else if (part.equals("2")) { // 加载所有插屏广告
                // 判断有缓存，若没缓存，则开始缓存
                if (preLoadInterstitialAdHashMap.get(config) == null) {
                    preLoadInterstitialAd(activity, config);
                }

            } else if (part.equals("3")) { // 信息流广告暂不预加载

            }
        }
    }

    // 激励广告预加载
    private void preLoadRewardAd(Activity activity, final String placementId) {
        //初始化RewardedVideoAd
        String userId = SoldaVioCurrentUserManager.getUserId(activity);
        // Uses the current user's id, as the play path does.
        WMRewardAdRequest request = new WMRewardAdRequest(placementId, userId, null);
        final WMRewardAd rewardAd = new WMRewardAd(activity, request);
        // Stored before loadAd, so playRewardVideoAd can find this entry while it is still
        // loading; it would then be removed as unready and replaced by a fresh load.
        preLoadRewardAdHashMap.put(placementId, rewardAd); // 本地缓存
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementID) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdLoadSuccess");
                // 本地缓存
                preLoadRewardAdHashMap.put(placementId, rewardAd);
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.e("Sigmob SDK call onVideoAdLoadError");

                // A failed preload is only logged: no listener hears of it and the unready entry
                // stays in the map until a play lookup removes it.
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();
                String message = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s", tips, placementId, code, msg);
                SoldaVioLogUtil.e(message);
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdPlayStart");

                // Preloaded ads have no caller listener of their own, so they report to
                // preLoadRewardAdListener with the current shared placement code.
                String placementCode = currentPlacementCode;
                if (null != preLoadRewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // After this event a replacement preload for the same SDK id is requested,
                    // which puts a new unready entry in the map.
                    preLoadRewardAdListener.onRewardedAdPlayStart(info);
                }

                // 开始预加载广告
                preLoadRewardAd(activity, placementId);
            }

            /**
             * 视频播放出错
             *
             * @param windMillError
             */
            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.e("Sigmob SDK call onVideoAdPlayError");

                String placementCode = currentPlacementCode;
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();

                String message = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        tips, placementCode, placementId, code, msg);
                SoldaVioLogUtil.e(message);

                // Shown to the user and reported to the listener most recently registered by
                // showRewardVideoAd.
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                if (null != preLoadRewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, message);
                    preLoadRewardAdListener.onRewardedAdPlayFailed(info);
                }
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (null != preLoadRewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // Play end reaches the listener of the latest reward show call.
                    preLoadRewardAdListener.onRewardedAdPlayEnd(info);
                }
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdClicked");

                String placementCode = currentPlacementCode;
                if (null != preLoadRewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // The click is reported under the shared current placement code.
                    preLoadRewardAdListener.onRewardedAdPlayClicked(info);
                }
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoAdClosed");

                String placementCode = currentPlacementCode;
                if (null != preLoadRewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // The close is reported before the cache is checked for an unready ad.
                    preLoadRewardAdListener.onRewardedAdClosed(info);
                }

                // By now the start handler has usually put a new preload in the map; if it is
                // still not ready, another preload replaces the entry.
                WMRewardAd preLoadSigmobRewardAd = preLoadRewardAdHashMap.get(adInfo.getPlacementId());
                // 缓存中的广告尚未ready时重新预加载
                if (preLoadSigmobRewardAd != null && !preLoadSigmobRewardAd.isReady()) {
                    // 加载预加载广告
                    preLoadRewardAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onVideoRewarded");

                // 事件回调
                String placementCode = currentPlacementCode;
                if (null != preLoadRewardAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.REWARD_AD, placementCode, null);
                    // The reward event reaches whichever listener showRewardVideoAd registered
                    // last.
                    preLoadRewardAdListener.onReward(info);
                }
            }
        });

        // Start reward video ad request
        rewardAd.loadAd();
    }

    // 插屏广告预加载
    private void preLoadInterstitialAd(Activity activity, final String placementId) {
        //初始化InterstitialAd
        String userId = SoldaVioCurrentUserManager.getUserId(activity);
        // The request holds the SDK id and the current user's id.
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(placementId, userId, null);
        // Not put in the map here; the entry appears only once the load succeeds, so a pending or
        // failed load leaves no entry.
        final WMInterstitialAd interstitialAd = new WMInterstitialAd(activity, request);
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementID) {
                // Storing only on success means playInterstitialAd finds an entry here only for
                // loads that have succeeded.
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdLoadSuccess");
                // 本地缓存
                preLoadInterstitialAdHashMap.put(placementId, interstitialAd);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdPlayStart");

                String placementCode = currentPlacementCode;
                if (null != preLoadInterstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    // Reports to the listener of the latest interstitial show call, and then
                    // requests a replacement preload for this id.
                    preLoadInterstitialAdListener.onInterstitialAdPlayStart(info);
                }

                // 开始预加载广告
                preLoadInterstitialAd(activity, placementId);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdPlayEnd");

                String placementCode = currentPlacementCode;
                if (null != preLoadInterstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    // Play end uses the shared code current at the time of the event.
                    preLoadInterstitialAdListener.onInterstitialAdPlayEnd(info);
                }

            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdClicked");

                String placementCode = currentPlacementCode;
                if (null != preLoadInterstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    // The click is reported under the shared placement code.
                    preLoadInterstitialAdListener.onInterstitialAdClicked(info);
                }

            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdClosed");

                String placementCode = currentPlacementCode;
                if (null != preLoadInterstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, null);
                    // The close is reported first; then the cache is checked by adInfo's SDK id.
                    preLoadInterstitialAdListener.onInterstitialAdClose(info);
                }

                // An entry exists only for a load that succeeded; an entry that is not ready
                // triggers another preload, and a missing one starts nothing.
                WMInterstitialAd preLoadSigmobRewardAd = preLoadInterstitialAdHashMap.get(adInfo.getPlacementId());
                // 缓存中的广告尚未ready时重新预加载
                if (preLoadSigmobRewardAd != null && !preLoadSigmobRewardAd.isReady()) {
                    // 加载预加载广告
                    preLoadInterstitialAd(activity, adInfo.getPlacementId());
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdLoadError");

                // A failed interstitial preload is only logged and leaves no map entry, so the
                // next show for this id does a fresh load.
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_load_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();

                String message = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s", tips, placementId, code, msg);
                SoldaVioLogUtil.e(message);
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                SoldaVioLogUtil.d("Sigmob SDK call onInterstitialAdPlayError");

                // The shared code may belong to a later show call than the one that opened this
                // ad.
                String placementCode = currentPlacementCode;
                String tips = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_play_failed");
                int code = windMillError.getErrorCode();
                String msg = windMillError.getMessage();

                String message = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                        tips, placementCode, placementId, code, msg);
                SoldaVioLogUtil.e(message);

                // Play errors from a preloaded interstitial are shown and reported, unlike load
                // errors.
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                if (null != preLoadInterstitialAdListener) {
                    SoldaVioAdInfoModel info = new SoldaVioAdInfoModel(SoldaVioAdInfoModel.AdType.INTERSTITIAL_AD, placementCode, message);
                    preLoadInterstitialAdListener.onInterstitialAdPlayFailed(info);
                }
            }
        });

        // Start load interstitial ad request
        interstitialAd.loadAd();
    }

    /**
     * 根据广告位Id获取对应的广告位Code，找不到时原样返回
     */
    private String getSdkPlacementCode(String placementId) {
        // A reverse lookup from config to code: the first placement whose config equals the
        // argument supplies its code. With {code "a", config "123"}, "123" gives "a", and an id
        // with no match is returned unchanged.
        for (SoldaVioAdPlacementModel placement : placementModelList) {
            String config = placement.getConfig();
            if (config.equals(placementId)) {
                placementId = placement.getCode();
                break;
            }
        }

        return placementId;
    }

    /**
     * 根据广告位Code获取对应的广告位Id，找不到时原样返回
     */
    private String getSdkPlacementId(String placementCode) {
        // The first placement whose code matches supplies its config. With {code "a", config
        // "111"} followed by {code "a", config "222"}, "a" gives "111"; an unmatched "z" comes
        // back as "z".
        for (SoldaVioAdPlacementModel placement : placementModelList) {
            String code = placement.getCode();
            if (code.equals(placementCode)) {
                placementCode = placement.getConfig();
                break;
            }
        }

        return placementCode;
    }

    /**
     * 检查SDK的广告位Code是否有效
     */
    private boolean checkSdkPlacementIdValidity(String placementId) {
        // Still null before the first successful init, so every code fails validation until then.
        if (null == placementModelList) {
            return false;
        }

        if (placementModelList.size() < 1) {
            return false;
        }

        // The loop has no break, so it scans the whole list; one matching code is enough, and a
        // duplicate code is still valid.
        boolean flag = false;
        for (SoldaVioAdPlacementModel placement : placementModelList) {
            String code = placement.getCode();
            if (code.equals(placementId)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 自定义SDK初始化接口
     */
    public interface InitOnListener {
        /**
         * Called after the SDK has been started and the preloads requested, not after the preloads
         * have loaded.
         */
        void onSuccess();

        /**
         * Receives a readable reason: a localised config message or the params request's own
         * response message.
         */
        void onFailure(String message);
    }

}
