/*
 * Routes the game's ad calls to one ad network manager chosen at run time from the ad config,
 * reaching that manager only through reflection, by class name. Each public entry first honours
 * the no-ad flag, then picks the manager class with getManagerClassName, fetches its singleton
 * through a static getInstance and passes it a dynamic proxy that implements the network-facing
 * listener interface. The proxy turns each network callback, matched by method name, into a call
 * on the matching static listener held in SdkListeners, wrapping the data in the SDK's callback
 * models. Input and reflection failures become failure callbacks on those same static listeners
 * instead of being thrown to the caller.
 */
package com.soldavio.okjoysdk.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdInfoModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import soldavio.config.AdConfigHelper;
import soldavio.sdklistener.SdkListeners;

/**
 * All members are static and the class keeps no state of its own; every callback target is read
 * from SdkListeners at the moment an event arrives.
 */
public class SoldaVioAdPlayManager {
    /**
     * Fully qualified names of the network managers, resolved with Class.forName; if a manager
     * class is moved or renamed without updating its name here, every ad call for that network
     * ends in ClassNotFoundException, which is reported through the failure callbacks.
     */
    public static final String sigmobManagerName = "com.soldavio.okjoysdk.ad.sigmob.SoldaVioSigmobAdManager";
    public static final String taptapManagerName = "com.soldavio.okjoysdk.ad.taptap.SoldaVioTapAdManager";
    public static final String toponManagerName = "com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager";

    /**
     * Network-facing listener interfaces, also loaded by name; the Class object loaded here is
     * passed as the third parameter type to getMethod below, so the manager's show method must
     * declare exactly this interface.
     */
    public static final String interstitialListenerName = "com.soldavio.okjoysdk.ad.listener.SoldaVioInterstitialAdListener";
    public static final String rewardListenerName = "com.soldavio.okjoysdk.ad.listener.SoldaVioRewardAdListener";

    /**
     * Checks run in a fixed order and each later match overwrites the earlier choice, so the
     * Sigmob and TapTap flags override the channel and the TapTap flag overrides everything.
     * Example: channel "1" with Sigmob flag "1" and TapTap flag "0" gives the Sigmob manager, and
     * setting the TapTap flag to "1" as well gives the TapTap manager. A channel matching none of
     * "1", "13" or "15", such as "7", keeps the TopOn default.
     */
    public static String getManagerClassName(Activity activity) {
        // 默认使用TopOn聚合广告
        String className = toponManagerName;

        String adChannel = AdConfigHelper.getAdChannel(activity);

        SoldaVioLogUtil.d("广告渠道：" + adChannel);

        // An empty channel is logged but does not end selection; with an empty string none of the
        // channel checks match, so the default stands unless a flag is set.
        if (TextUtils.isEmpty(adChannel)) {
            SoldaVioLogUtil.e("未集成广告");
        }

        // TopOn聚合广告
        if (adChannel.equalsIgnoreCase("1")) {
            SoldaVioLogUtil.d("TopOn 聚合广告");
            className = toponManagerName;
        }

        // Sigmob聚合广告
        if (adChannel.equalsIgnoreCase("13")) {
            SoldaVioLogUtil.d("Sigmob 聚合广告");
            className = sigmobManagerName;
        }

        // TapTap广告
        if (adChannel.equalsIgnoreCase("15")) {
            SoldaVioLogUtil.d("TapTap 广告");
            className = taptapManagerName;
        }

        // 是否是Sigmob聚合广告
        if (AdConfigHelper.getSigmobFlag(activity).equalsIgnoreCase("1")) {
            SoldaVioLogUtil.d("isSigmob");
            className = sigmobManagerName;
        }

        // 是否是TapTap广告
        if (AdConfigHelper.getTapTapFlag(activity).equalsIgnoreCase("1")) {
            SoldaVioLogUtil.d("isTapAd");
            className = taptapManagerName;
        }

        return className;
    }

    /**
     * Shared failure path for initAd: prints the stack trace and sends the exception's toString as
     * the failure message; when no init listener is registered nothing is reported beyond the
     * printed trace.
     */
    private static void notifyInitFailed(Exception e) {
        e.printStackTrace();
        if (SdkListeners.adInitListener != null) {
            SdkListeners.adInitListener.onFailure(new SoldaVioSdkAdInitCallBackModel(String.valueOf(e)));
        }
    }

    /**
     * The message is preMsg followed directly by the exception's toString, for example preMsg then
     * "java.lang.ClassNotFoundException: " and the missing class name. The three-argument model
     * constructor is used, so no disconnected value is passed.
     */
    private static void notifyInterstitialFailed(String placementID, String preMsg, Exception e) {
        e.printStackTrace();
        if (SdkListeners.interstitialAdListener != null) {
            SdkListeners.interstitialAdListener.onInterstitialAdPlayFailed(new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, placementID, preMsg + e));
        }
    }

    /**
     * Reward counterpart of notifyInterstitialFailed: same message building, but the model is
     * tagged REWARD_AD and goes to rewardAdListener.
     */
    private static void notifyRewardFailed(String placementID, String preMsg, Exception e) {
        e.printStackTrace();
        if (SdkListeners.rewardAdListener != null) {
            SdkListeners.rewardAdListener.onRewardedAdPlayFailed(new SoldaVioSdkAdPlayCallBackModel(
                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD, placementID, preMsg + e));
        }
    }

    /**
     * Starts the chosen network's SDK. With the no-ad flag set it returns without calling
     * adInitListener at all, so a caller waiting for init success or failure receives neither.
     */
    public static void initAd(Activity activity) {
        // 无广告版本
        if (AdConfigHelper.getNoAdFlag(activity).equalsIgnoreCase("1")) {
            SoldaVioLogUtil.d("无广告版本");
            return;
        }
        // The init listener is a nested interface declared by each manager. Its binary name joins
        // with '$', as in com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager$InitOnListener.
        String className = getManagerClassName(activity);
        // Manager$InitOnListener
        String listenerClassName = String.format("%s$InitOnListener", className);

        // Steps run in order: load the manager class, get its singleton, load its nested
        // InitOnListener, build the proxy, then call initAdSdk; a failed lookup at any step means
        // initAdSdk never runs.
        try {
            Class manager = Class.forName(className);
            // getInstance must be a public no-argument method; invoking it with a null target
            // works only because it is static.
            Object managerObject = manager.getMethod("getInstance").invoke(null);
            Class listener = Class.forName(listenerClassName);

            // The proxy reads SdkListeners.adInitListener when each event arrives, not when initAd
            // runs, so a listener registered or replaced after this call still receives the
            // result.
            Object listenerObject = Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String methodName = method.getName();
                    if (methodName.equals("onSuccess")) {
                        if (SdkListeners.adInitListener != null) {
                            SoldaVioSdkAdInitCallBackModel sdkAdInitCallBackModel = new SoldaVioSdkAdInitCallBackModel("");
                            SdkListeners.adInitListener.onSuccess(sdkAdInitCallBackModel);
                        }
                    } else if (methodName.equals("onFailure")) {
                        if (SdkListeners.adInitListener != null) {
                            // The network's onFailure must pass a String as its first argument;
                            // that string becomes the failure message handed to adInitListener.
                            SoldaVioSdkAdInitCallBackModel sdkAdInitCallBackModel = new SoldaVioSdkAdInitCallBackModel((String) args[0]);
                            SdkListeners.adInitListener.onFailure(sdkAdInitCallBackModel);
                        }
                    }
                    // Any method name other than onSuccess and onFailure is ignored and answered
                    // with null.
                    return null;
                }
            });

            // initAdSdk must be public and take exactly (Activity, InitOnListener). An exception
            // thrown inside it, or inside getInstance, arrives wrapped in
            // InvocationTargetException and is reported as an init failure.
            Method method = manager.getMethod("initAdSdk", Activity.class, listener);
            method.invoke(managerObject, activity, listenerObject);
        } catch (ClassNotFoundException e) {
            // Reflection failures are printed and reported to adInitListener as a failure.
            notifyInitFailed(e);
        } catch (NoSuchMethodException e) {
            notifyInitFailed(e);
        } catch (InvocationTargetException e) {
            notifyInitFailed(e);
        } catch (IllegalAccessException e) {
            notifyInitFailed(e);
        }
    }

    /**
     * 展示插屏广告
     * @param activity
     * @param placementID
     */
    public static void showInterstitialAd(Activity activity, final String placementID) {
        // 无广告版本
        if (AdConfigHelper.getNoAdFlag(activity).equalsIgnoreCase("1")) {
            SoldaVioLogUtil.d("无广告版本");
            return;
        }
        // The failure prefix is read from app resources through the application context, so it is
        // available even when activity is null.
        Context context = SoldaVioSdkApplication.getAppContext();
        String preMsg = SoldaVioResourcesUtil.getString(context, "joy_string_tips_play_interstitial_ad_failed");

        // activity为空
        if (activity == null) {
            // A null activity is reported to interstitialAdListener with the prefix followed by
            // this tip, and the show is abandoned; unlike the reward path, no Toast is shown.
            String tipMsg = SoldaVioResourcesUtil.getString(context, "joy_string_tips_activity_cannot_be_empty");
            String logMsg = String.format("%s%s", preMsg, tipMsg);
            SoldaVioLogUtil.e(logMsg);
            if (SdkListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        placementID, logMsg);
                SdkListeners.interstitialAdListener.onInterstitialAdPlayFailed(sdkAdPlayCallBackModel);
            }
            return;
        }

        // 广告位ID为空
        if (TextUtils.isEmpty(placementID)) {
            // TextUtils.isEmpty treats both null and "" as empty, so either ends here; the
            // callback still carries the placementID exactly as given.
            String preDialogMsg = SoldaVioResourcesUtil.getString(context, "joy_string_tips_placement_id_cannot_be_empty");
            String putMsg = String.format("%s%s", preMsg, preDialogMsg);
            SoldaVioLogUtil.e(putMsg);
            if (SdkListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        placementID, putMsg);
                SdkListeners.interstitialAdListener.onInterstitialAdPlayFailed(sdkAdPlayCallBackModel);
            }
            return;
        }

        // The manager is resolved again on every call rather than cached in a field.
        String className = getManagerClassName(activity);

        try {
            Class manager = Class.forName(className);
            Object managerObject = manager.getMethod("getInstance").invoke(null);

            Class listener = Class.forName(interstitialListenerName);
            // Each forwarded event wraps the network's SoldaVioAdInfoModel into an
            // SoldaVioSdkAdPlayCallBackModel tagged INTERSTITIAL_AD. Only the failure event carries
            // an error message and the disconnected flag; the others pass a null message.
            Object listenerObject = Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // An event whose name matches no branch below is dropped without error and the
                    // proxy returns null.
                    String methodName = method.getName();
                    // Every method declared by SoldaVioInterstitialAdListener takes one
                    // SoldaVioAdInfoModel as its only argument.
                    SoldaVioAdInfoModel adInfoModel = (SoldaVioAdInfoModel) args[0];
                    if ("onInterstitialAdPlayStart".equals(methodName)) {
                        // Each branch rechecks the static listener, because it is read when the
                        // network fires the event rather than when showInterstitialAd was called.
                        if (SdkListeners.interstitialAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.interstitialAdListener.onInterstitialAdPlayStart(sdkAdPlayCallBackModel);
                        }
                    } else if ("onInterstitialAdPlayEnd".equals(methodName)) {
                        if (SdkListeners.interstitialAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.interstitialAdListener.onInterstitialAdPlayEnd(sdkAdPlayCallBackModel);
                        }
                    } else if ("onInterstitialAdPlayFailed".equals(methodName)) {
                        if (SdkListeners.interstitialAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                                    adInfoModel.getPlacementID(), adInfoModel.getErrorMsg(), adInfoModel.isDisconnected());
                            SdkListeners.interstitialAdListener.onInterstitialAdPlayFailed(sdkAdPlayCallBackModel);
                        }
                    } else if ("onInterstitialAdShow".equals(methodName)) {
                        if (SdkListeners.interstitialAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.interstitialAdListener.onInterstitialAdShow(sdkAdPlayCallBackModel);
                        }
                    } else if ("onInterstitialAdClicked".equals(methodName)) {
                        if (SdkListeners.interstitialAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.interstitialAdListener.onInterstitialAdClicked(sdkAdPlayCallBackModel);
                        }
                    } else if ("onInterstitialAdClose".equals(methodName)) {
                        if (SdkListeners.interstitialAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.interstitialAdListener.onInterstitialAdClose(sdkAdPlayCallBackModel);
                        }
                    }
                    return null;
                }
            });

            // The manager must publicly declare showInterstitialAd(Activity, String,
            // SoldaVioInterstitialAdListener) with exactly these types.
            Method method = manager.getMethod("showInterstitialAd", Activity.class, String.class, listener);
            // An exception thrown by the manager's showInterstitialAd reaches the catch below as
            // InvocationTargetException and is reported as a play failure for this placement.
            method.invoke(managerObject, activity, placementID, listenerObject);
        } catch (ClassNotFoundException e) {
            // Failures here are printed and reported to interstitialAdListener as a play failure.
            notifyInterstitialFailed(placementID, preMsg, e);
        } catch (InvocationTargetException e) {
            notifyInterstitialFailed(placementID, preMsg, e);
        } catch (NoSuchMethodException e) {
            notifyInterstitialFailed(placementID, preMsg, e);
        } catch (IllegalAccessException e) {
            notifyInterstitialFailed(placementID, preMsg, e);
        }
    }

    /**
     * Same flow as showInterstitialAd but for rewarded video: results go to rewardAdListener in
     * models tagged REWARD_AD, and both input checks also show a short Toast through the
     * application context.
     */
    public static void showRewardVideoAd(Activity activity, final String placementID) {
        // 无广告版本
        if (AdConfigHelper.getNoAdFlag(activity).equalsIgnoreCase("1")) {
            SoldaVioLogUtil.d("无广告版本");
            return;
        }
        Context context = SoldaVioSdkApplication.getAppContext();
        String preMsg = SoldaVioResourcesUtil.getString(context, "joy_string_tips_play_reward_ad_failed");

        // A null activity gets a Toast and a failure callback carrying the prefix followed by this
        // tip, then the call returns before any manager is loaded.
        if (activity == null) {
            String tipMsg = SoldaVioResourcesUtil.getString(context, "joy_string_tips_activity_cannot_be_empty");
            String logMsg = String.format("%s%s", preMsg, tipMsg);
            SoldaVioLogUtil.e(logMsg);
            Toast.makeText(context, logMsg, Toast.LENGTH_SHORT).show();
            if (SdkListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        placementID, logMsg);
                SdkListeners.rewardAdListener.onRewardedAdPlayFailed(sdkAdPlayCallBackModel);
            }
            return;
        }

        // 广告位ID为空
        if (TextUtils.isEmpty(placementID)) {
            // activity is known non-null here, so it serves for this resource lookup, while the
            // Toast below still uses the application context.
            String preToastMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_placement_id_cannot_be_empty");
            String putMsg = String.format("%s%s", preMsg, preToastMsg);
            SoldaVioLogUtil.e(putMsg);
            Toast.makeText(context, putMsg, Toast.LENGTH_SHORT).show();
            if (SdkListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        placementID, putMsg);
                SdkListeners.rewardAdListener.onRewardedAdPlayFailed(sdkAdPlayCallBackModel);
            }
            return;
        }

        String className = getManagerClassName(activity);

        try {
            // Reflection runs in the same order as in showInterstitialAd, and a failure at any
            // step stops the rest, so the manager's showRewardVideoAd is never called.
            Class manager = Class.forName(className);
            Object managerObject = manager.getMethod("getInstance").invoke(null);
            Class listener = Class.forName(rewardListenerName);
            Object listenerObject = Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String methodName = method.getName();
                    // Every method declared by SoldaVioRewardAdListener takes one SoldaVioAdInfoModel as
                    // its only argument.
                    SoldaVioAdInfoModel adInfoModel = (SoldaVioAdInfoModel) args[0];
                    if (methodName.equals("onRewardedAdPlayStart")) {
                        if (SdkListeners.rewardAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.rewardAdListener.onRewardedAdPlayStart(sdkAdPlayCallBackModel);
                        }
                    } else if (methodName.equals("onRewardedAdPlayEnd")) {
                        if (SdkListeners.rewardAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.rewardAdListener.onRewardedAdPlayEnd(sdkAdPlayCallBackModel);
                        }
                    } else if (methodName.equals("onRewardedAdPlayFailed")) {
                        // Only failure events pass the network's error text and disconnected flag
                        // on; the other branches send a null message.
                        if (SdkListeners.rewardAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                                    adInfoModel.getPlacementID(), adInfoModel.getErrorMsg(), adInfoModel.isDisconnected());
                            SdkListeners.rewardAdListener.onRewardedAdPlayFailed(sdkAdPlayCallBackModel);
                        }
                    } else if (methodName.equals("onRewardedAdPlayClicked")) {
                        if (SdkListeners.rewardAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.rewardAdListener.onRewardedAdPlayClicked(sdkAdPlayCallBackModel);
                        }
                    } else if (methodName.equals("onReward")) {
                        if (SdkListeners.rewardAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.rewardAdListener.onReward(sdkAdPlayCallBackModel);
                        }
                    } else if (methodName.equals("onRewardedAdClosed")) {
                        if (SdkListeners.rewardAdListener != null) {
                            SoldaVioSdkAdPlayCallBackModel sdkAdPlayCallBackModel = new SoldaVioSdkAdPlayCallBackModel(
                                    SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                                    adInfoModel.getPlacementID(), null);
                            SdkListeners.rewardAdListener.onRewardedAdClosed(sdkAdPlayCallBackModel);
                        }
                    }
                    return null;
                }
            });

            // The manager must publicly declare showRewardVideoAd(Activity, String,
            // SoldaVioRewardAdListener) with exactly these types.
            Method method = manager.getMethod("showRewardVideoAd", Activity.class, String.class, listener);
            method.invoke(managerObject, activity, placementID, listenerObject);
        } catch (ClassNotFoundException e) {
            // Failures here are printed and reported to rewardAdListener as a play failure.
            notifyRewardFailed(placementID, preMsg, e);
        } catch (InvocationTargetException e) {
            notifyRewardFailed(placementID, preMsg, e);
        } catch (NoSuchMethodException e) {
            notifyRewardFailed(placementID, preMsg, e);
        } catch (IllegalAccessException e) {
            notifyRewardFailed(placementID, preMsg, e);
        }
    }
}
