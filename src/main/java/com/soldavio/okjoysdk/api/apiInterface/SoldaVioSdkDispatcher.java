/*
 * Routes each call from the game to one of two SDK implementations: channelSdk, picked once in the
 * constructor from the platform key that AdConfigHelper reads, and the okgame SDK that
 * getOkGameSdk returns. Both are built by reflection from channelClassNames and cached per key in
 * cachedSdks, so on the okgame platform they are the same object. Progress, archive,
 * account-switch, age-window and log calls go to the okgame SDK; login, logout, user center and
 * exit go there only for "mmy"; role info goes to both when a channel is in use; the rest go to
 * channelSdk. Listener setters store listeners in static SdkListeners fields and raise flags that
 * the call methods only log. login waits for SdkConfig.initialized, and pay requires
 * SdkConfig.isLoggedIn.
 */
package com.soldavio.okjoysdk.api.apiInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkAdInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkExitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInitListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkInterstitialAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLoginListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkLogoutListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRewardAdListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkInitModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkInitCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkLoginCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import soldavio.activation.ActivationReporter;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.response.ProductInfo;
import soldavio.login.SdkConfig;
import soldavio.config.AdConfigHelper;
import soldavio.sdklistener.SdkListeners;

/**
 * sdk 总调度器
 */
public class SoldaVioSdkDispatcher implements SoldaVioSdkInterface {

    /**
     * Tag for the android Log calls in the constructor, setters and lifecycle methods; the other
     * methods log through SoldaVioLogUtil instead.
     */
    public static String logTag = "soldavio_sdk_log";

    /**
     * Read once when the dispatcher is built; used for resource strings before an activity is
     * known, and for the toast when pay gets a null activity.
     */
    public Context appContext = SoldaVioSdkApplication.getAppContext();   // 应用上下文

    public Context getContext() {
        return appContext;
    }

    /**
     * Keys are matched case-sensitively by channelClassNames.get, so only these exact lowercase
     * keys resolve to a class. Field initializers run before the constructor body, so the map
     * below already exists when this runs from the constructor.
     */
    private void initPlatformChannelClassNameMap(){
        channelClassNames.put("okgame", "com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl");
        channelClassNames.put("ssjj", "com.soldavio.channel.SoldaVio4399ChannelSdk");
        channelClassNames.put("blbl", "com.soldavio.channel.SoldaVioBilibiliChannelSdk");
        channelClassNames.put("mmy", "com.soldavio.channel.SoldaVioMmyChannelSdk");
        channelClassNames.put("vivo", "com.soldavio.channel.SoldaVioVivoChannelSdk");
        channelClassNames.put("oppo", "com.soldavio.channel.SoldaVioOppoChannelSdk");
        channelClassNames.put("xiaomi", "com.soldavio.channel.SoldaVioXiaoMiChannelSdk");
        channelClassNames.put("meizu", "com.soldavio.channel.SoldaVioMeizuChannelSdk");
        channelClassNames.put("ysdk", "com.soldavio.channel.SoldaVioYsdkChannelSdk");
        channelClassNames.put("huawei", "com.soldavio.channel.SoldaVioHuaweiChannelSdk");
        channelClassNames.put("samsung", "com.soldavio.channel.SoldaVioSamsungChannelSdk");
        channelClassNames.put("baidu", "com.soldavio.channel.SoldaVioBaiduChannelSdk");
        channelClassNames.put("aligames", "com.soldavio.channel.SoldaVioAligamesChannelSdk");
        channelClassNames.put("hs", "com.soldavio.channel.SoldaVioHeishaChannelSdk");
        channelClassNames.put("nubia", "com.soldavio.channel.SoldaVioNubiaChannelSdk");
        channelClassNames.put("douyin", "com.soldavio.channel.SoldaVioDouyinChannelSdk");
    }

    /**
     * Filled once by initPlatformChannelClassNameMap; read by the constructor and getOkGameSdk.
     */
    public final Map<String, String> channelClassNames = new HashMap<>();
    /**
     * True only when the platform key is listed and is not okgame. pay uses it to choose the
     * product-lookup path, and submitRoleInfo uses it to send role data a second time.
     */
    public boolean usePlatformChannel = false;         // 是否使用了渠道专有接口
    public String platformName = "";
    public SoldaVioSdkInterface channelSdk = null;           // 渠道Sdk接口类，构造时根据 AndroidManifest.xml 中配置的平台创建

    // 获取渠道SDK接口
    public static SoldaVioSdkInterface getChannel(SoldaVioSdkDispatcher dispatcher) {
        // Static accessor so the anonymous pay callback can reach the same channelSdk field
        // through the enclosing dispatcher.
        return dispatcher.channelSdk;
    }

    public final SoldaVioSdkInterface getOkGameSdk() {
        // Goes through the createSdk cache, so repeated calls return the same instance once
        // creation has succeeded.
        return createSdk("okgame", channelClassNames.get("okgame"));
    }

    /**
     * Returns the cached instance for type, or creates one on a miss. T is an unchecked cast
     * chosen by the caller.
     */
    public final <T extends SoldaVioSdkInterface> T createSdk(String type, String className) {
        SoldaVioSdkInterface sdk = cachedSdks.get(type);

        if (sdk == null)
        {
            try {
                // Class.newInstance needs an accessible no-argument constructor; if it throws, the
                // exception is printed and sdk stays null.
                sdk = (SoldaVioSdkInterface) Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null result is cached too, but get then returns null again, so the next call with
            // the same type tries to create the instance again.
            cachedSdks.put(type, sdk);
        }

        return (T) sdk;
    }

    /**
     * Keyed by platform key. For example, with platform "okgame" the constructor caches the impl
     * under "okgame", and every later getOkGameSdk call returns that same object as channelSdk.
     */
    public final Map<String, SoldaVioSdkInterface> cachedSdks = new HashMap<String, SoldaVioSdkInterface>();

    /**
     * Updated by init, login, logout, openUserCenter, exit and the lifecycle callbacks that take a
     * non-null activity; logout, openUserCenter and exit pass it on in place of the argument.
     */
    public Activity currentActivity;       // 当前 Activity，生命周期或初始化接口中获取、更新

    // 初始化回调监听接口是否调用过，默认未调用
    public boolean initListenerSet;
    // 登录回调监听接口是否调用过，默认未调用
    public boolean loginListenerSet;
    // 注销回调监听接口是否调用过，默认未调用
    public boolean logoutListenerSet;
    // 角色信息上报回调监听接口是否调用过，默认未调用
    public boolean submitRoleListenerSet;
    // 支付回调监听接口是否调用过，默认未调用
    public boolean payListenerSet;
    // 打开个人中心回调监听接口是否调用过，默认未调用
    public boolean openUserCenterListenerSet;
    // 激励广告播放回调监听接口是否调用，默认未调用
    public boolean rewardAdListenerSet;
    // 插屏广告播放回调监听接口是否调用，默认未调用
    public boolean interstitialAdListenerSet;
    // 实名认证回调监听接口是否调用，默认未调用
    public boolean realNameListenerSet;
    // 存档上传回调监听接口是否调用过，默认未调用
    public boolean archivesUploadListenerSet;
    // 获取存档文件回调监听接口是否调用过，默认未调用
    public boolean archivesGetFileListenerSet;
    // 游戏进度打点回调监听接口是否调用过，默认未调用
    public boolean gamePointListenerSet;

    /**
     * channelSdk is chosen once, here. Examples: "vivo" gives SoldaVioVivoChannelSdk with
     * usePlatformChannel true. "okgame" gives SoldaVioSdkInterfaceImpl with false. An unlisted value,
     * or "OKGAME" (which passes the case-insensitive check but misses the case-sensitive map),
     * falls back to the okgame SDK with the flag reset to false.
     */
    public SoldaVioSdkDispatcher(Context context) {
        // Must run first, since the lookup below reads the map it fills.
        initPlatformChannelClassNameMap();
        // 通过 AndroidManifest.xml 获取平台标识
        platformName = AdConfigHelper.getPlatform(context);
        // Set early and undone below if the key is not in the map, so it ends true only for a
        // listed channel key.
        if(!platformName.equalsIgnoreCase("okgame")){
            usePlatformChannel = true;
        }

        String channelClassName = channelClassNames.get(platformName);
        if(null != channelClassName){
            channelSdk = createSdk(platformName, channelClassName);
        }else {
            usePlatformChannel = false;
            Log.i(logTag, "请检查 AndroidManifest.xml 是否正确配置 SOLDAVIO_PLATFORM 参数");
            channelSdk = getOkGameSdk();
        }
    }

    // 初始化接口
    @Override
    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        // The listener flags change nothing about the flow; each one only picks which log line is
        // written.
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 初始化接口");
        if(initListenerSet){
            SoldaVioLogUtil.d("初始化回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("初始化回调监听接口未调用");
        }

        // Every failure message in init is this prefix followed by one specific resource string.
        String initFailedPrefix = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_init_failed");
        String errorMsg = "";
        // activity 为空，直接返回
        if(null == activity){
            errorMsg = String.format(
                    // activity 不能为空
                    "%s%s",
                    initFailedPrefix, SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            // A failure is reported only when an init listener has been stored; otherwise it is
            // only logged.
            if(null != SdkListeners.initListener)
                SdkListeners.initListener.onFailure(new SoldaVioSdkInitCallBackModel(errorMsg));
            return;
        }
        // 设置当前 activity
        currentActivity = activity;

        // 1、获取平台标识，如果未配置，则初始化失败
        String channel = AdConfigHelper.getPlatform(activity);
        // The platform is read again here from the activity, apart from the constructor's read. An
        // empty value fails init even though the constructor already fell back to the okgame SDK.
        if(TextUtils.isEmpty(channel)){
            errorMsg = String.format(
                    // 平台未配置
                    "%s%s",
                    initFailedPrefix, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_platform_no_config"));
            SoldaVioLogUtil.e(errorMsg);
            if(null != SdkListeners.initListener)
                SdkListeners.initListener.onFailure(new SoldaVioSdkInitCallBackModel(errorMsg));
            return;
        }

        // 2、获取游戏ID，如果未配置，则初始化失败
        String gameId = AdConfigHelper.getGameId(activity);
        if(TextUtils.isEmpty(gameId)) {
            errorMsg = String.format(
                    // 游戏ID未配置
                    "%s%s",
                    initFailedPrefix, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_game_id_no_config"));
            SoldaVioLogUtil.e(errorMsg);
            if(null != SdkListeners.initListener)
                SdkListeners.initListener.onFailure(new SoldaVioSdkInitCallBackModel(errorMsg));
            return;
        }

        // 3、获取广告ID，如果未配置，则初始化失败
        String adId = AdConfigHelper.getAdId(activity);
        if(TextUtils.isEmpty(adId)) {
            errorMsg = String.format(
                    // 广告ID未配置
                    "%s%s",
                    initFailedPrefix, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_ad_id_no_config"));
            SoldaVioLogUtil.e(errorMsg);
            if(null != SdkListeners.initListener)
                SdkListeners.initListener.onFailure(new SoldaVioSdkInitCallBackModel(errorMsg));
            return;
        }

        // These shared values are written only after all three checks pass, so a failed init
        // leaves earlier values unchanged.
        SdkConfig.platformName = channel;
        SdkConfig.gameId = gameId;
        SdkConfig.adId = adId;

        // 初始化函数参数
        if(null == initModel){
            // Only a null model gets defaults; a model passed in by the caller is sent on as it
            // is. For example, "RELEASE" or "release" gives advDebug false, while "debug", any
            // other text or an empty value gives true.
            initModel = new SoldaVioSdkInitModel();
            // 获取广告 SDK 环境，读取不到数据默认为测试环境
            String advSdkEnv = AdConfigHelper.getEnvironment(appContext);
            if (!TextUtils.isEmpty(advSdkEnv)) {
                if (advSdkEnv.equalsIgnoreCase("release")) {
                    initModel.setAdvDebug(false);
                } else if (advSdkEnv.equalsIgnoreCase("debug")) {
                    initModel.setAdvDebug(true);
                } else {
                    initModel.setAdvDebug(true);
                }
            } else {
                initModel.setAdvDebug(true);
            }
        }

        // 记录初始化接口是否调用过
        SdkConfig.initCalled = true;

        // initCalled is already true at this point, before the channel's own init runs, whether or
        // not that init later succeeds.
        channelSdk.init(activity, initModel);
    }

    // 播放激励广告接口
    @Override
    public void showRewardAd(Activity activity, String adPosition) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 播放激励广告接口");
        if(rewardAdListenerSet){
            SoldaVioLogUtil.d("激励广告回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("激励广告回调监听接口未调用");
        }
        // No activity check here; a null activity reaches the channel as it is.
        channelSdk.showRewardAd(activity, adPosition);
    }

    // 支付接口
    @Override
    public void pay(final Activity activity, final String extParams, final SoldaVioSdkPayModel payModel) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 支付接口");
        if(payListenerSet){
            SoldaVioLogUtil.d("支付回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("支付回调监听接口未调用");
        }

        // The checks run in a fixed order: null activity, not logged in, empty product id. The
        // first one that fails ends the call with a toast, a log line and, if a pay listener is
        // stored, a failure callback.
        String payFailedPrefix = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_pay_failed");
        String errorMsg = "";
        // activity 为空，直接返回
        if(null == activity){
            errorMsg = String.format(
                    // activity 不能为空
                    "%s%s",
                    payFailedPrefix, SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            // appContext is used for the toast because there is no activity to show it on.
            Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show();
            if(null != SdkListeners.payListener)
                SdkListeners.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg));
            return;
        }

        // 未登录状态，提示需要登录，不允许支付
        if (!SdkConfig.isLoggedIn) {
            errorMsg = String.format(
                    // 未登录
                    "%s%s",
                    payFailedPrefix, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_not_logged_in"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            if(null != SdkListeners.payListener)
                SdkListeners.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg));
            return;
        }

        // Runs after the login check, so a logged-out call with an empty product id reports
        // not-logged-in.
        if(TextUtils.isEmpty(payModel.getProductId())){
            errorMsg = String.format(
                    // 商品 id 不能为空
                    "%s%s",
                    payFailedPrefix, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_product_id_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            if(null != SdkListeners.payListener)
                SdkListeners.payListener.onFailure(new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), errorMsg));
            return;
        }

        // On a channel platform the product id is first checked with SdkApi.getProducts behind a
        // progress dialog, and the channel pay starts only on success. The okgame path hands the
        // model straight to its SDK.
        if(usePlatformChannel){
            // 等待提示框
            final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
            // 显示等待提示框
            progressDialog.show();
            SdkApi.getProducts(activity, payModel.getProductId(), new ValueCallback<ProductInfo>() {
                @Override
                public void onSuccess(ProductInfo productInfo) {
                    // 取消等待框
                    if(progressDialog.isShowing())
                    {
                        // Cancelled only while still showing, so a dialog the user has already
                        // dismissed is not cancelled twice.
                        progressDialog.cancel();
                    }
                    // getChannel returns channelSdk, so this is the same channel pay the okgame
                    // branch would call.
                    getChannel(SoldaVioSdkDispatcher.this).pay(activity, extParams, payModel);
                }

                @Override
                public void onFail(int code, String message) {
                    // 取消等待框
                    if(progressDialog.isShowing())
                    {
                        progressDialog.cancel();
                    }

                    // The message is a fixed prefix plus the server's message, and it is used for
                    // the log, the toast and the failure callback.
                    String productsFailMsg = "商品查询失败：" + message;
                    SoldaVioLogUtil.e(productsFailMsg);
                    Toast.makeText(activity, productsFailMsg, Toast.LENGTH_SHORT).show();
                    if(null != SdkListeners.payListener)
                    {
                        SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), productsFailMsg);
                        SdkListeners.payListener.onFailure(callBackModel);
                    }
                }
            });
        }else{
            channelSdk.pay(activity, extParams, payModel);
        }
    }

    // 角色信息上报接口
    @Override
    public void submitRoleInfo(Activity activity,String extParams, SoldaVioSdkRoleModel roleModel) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 角色信息上报接口");
        if(submitRoleListenerSet){
            SoldaVioLogUtil.d("提交角色信息回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("提交角色信息回调监听接口未调用");
        }
        // The okgame SDK always gets the role first. The channel call follows only for channel
        // platforms, so on okgame, where both are the same object, it runs once.
        getOkGameSdk().submitRoleInfo(activity, extParams, roleModel);
        if(usePlatformChannel)
        {
            channelSdk.submitRoleInfo(activity, extParams, roleModel);
        }
    }

    // 游戏进度打点接口
    @Override
    public void reportGameProgress(Activity activity, String large, String small) {
        // Progress points always go to the okgame SDK, whatever platform is configured.
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 进度打点接口");
        if(gamePointListenerSet){
            SoldaVioLogUtil.d("游戏进度打点回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("游戏进度打点回调监听接口未调用");
        }
        // 游戏进度打点
        getOkGameSdk().reportGameProgress(activity, large, small);
    }

    // 关闭账号切换接口
    @Override
    public void switchAccount(Activity activity, boolean showSwitchAccount) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 关闭账号切换接口");
        // Always sent to the okgame SDK; channelSdk never sees this call.
        getOkGameSdk().switchAccount(activity, showSwitchAccount);
    }

    // 获取存档接口
    @Override
    public void getArchives(Activity activity, boolean useCover, String isOldSave) {
        // Archive reads go only to the okgame SDK; useCover and isOldSave are passed on unchanged.
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 获取存档接口");
        if(archivesGetFileListenerSet){
            SoldaVioLogUtil.d("获取存档文件回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("获取存档文件回调监听接口未调用");
        }
        // 获取存档
        getOkGameSdk().getArchives(activity, useCover, isOldSave);
    }

    // 登录接口
    @Override
    public void login(Activity activity) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 登录接口");
        if(loginListenerSet){
            SoldaVioLogUtil.d("登录回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("登录回调监听接口未调用");
        }
        if(realNameListenerSet){
            SoldaVioLogUtil.d("实名认证状态回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("实名认证状态回调监听接口未调用");
        }

        // A null activity fails at once with a callback, before the login request is recorded
        // below.
        String loginFailedPrefix = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_login_failed");
        String errorMsg = "";
        // activity 为空，直接返回
        if(null == activity){
            errorMsg = String.format(
                    // activity 不能为空
                    "%s%s",
                    loginFailedPrefix, SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            if(null != SdkListeners.loginListener)
                SdkListeners.loginListener.onFailure(new SoldaVioSdkLoginCallBackModel(errorMsg));
            return;
        }

        // 设置当前 activity
        currentActivity = activity;

        // 记录登录接口已调用，初始化未成功时等待初始化完成
        SdkConfig.loginRequested = true;
        // loginRequested was set just above, before this check. A login requested before init
        // succeeds is therefore recorded, even though this call returns without logging in.
        if(!SdkConfig.initialized){
            // Returns without calling any SDK. The recorded loginRequested flag is what stays
            // behind for whatever code acts on init success.
            SoldaVioLogUtil.d("未初始化成功，就调用了登录接口，等待初始化成功");
            return;
        }

        // Activation is reported before the login is delegated, with the ad id read again from the
        // activity's configuration.
        ActivationReporter.reportLogin(activity, AdConfigHelper.getAdId(activity));

        // For "mmy", channelSdk holds the Mmy channel class, yet login goes to the okgame SDK.
        // Every other platform uses channelSdk.
        if(platformName.equalsIgnoreCase("mmy")){
            getOkGameSdk().login(activity);
        }else{
            channelSdk.login(activity);
        }
    }

    // 注销接口
    @Override
    public void logout(Activity activity) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 注销接口");
        if(logoutListenerSet){
            SoldaVioLogUtil.d("注销回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("注销回调监听接口未调用");
        }

        // A null argument leaves currentActivity as it was, so the channel branch below falls back
        // to the last known activity. The mmy branch passes the raw argument, which may be null.
        if (activity != null) {
            currentActivity = activity;
        }

        if(platformName.equalsIgnoreCase("mmy")){
            getOkGameSdk().logout(activity);
        }else{
            // 注销，不一样的渠道特定接口不一样，用渠道的，由渠道判断是否使用
            channelSdk.logout(currentActivity);
        }
    }

    // 个人中心接口
    @Override
    public void openUserCenter(Activity activity) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 打开用户中心接口");
        if(openUserCenterListenerSet){
            SoldaVioLogUtil.d("打开个人中心回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("打开个人中心回调监听接口未调用");
        }
        if (activity != null) {
            currentActivity = activity;
        }

        // The same split as logout: the mmy branch gets the raw argument, and other platforms get
        // currentActivity, which the line above refreshed when the argument was non-null.
        if(platformName.equalsIgnoreCase("mmy")){
            getOkGameSdk().openUserCenter(activity);
        }else{
            // 打开用户中心页，不一样的渠道特定接口不一样，用渠道的，由渠道判断是否使用
            channelSdk.openUserCenter(currentActivity);
        }
    }

    // 插屏广告播放接口
    @Override
    public void showInterstitialAd(Activity activity, String adCode) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 播放插屏广告接口");
        if(interstitialAdListenerSet){
            SoldaVioLogUtil.d("插屏广告回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("插屏广告回调监听接口未调用");
        }
        // Forwarded as is to channelSdk, like showRewardAd.
        channelSdk.showInterstitialAd(activity, adCode);
    }

    // 适龄提示浮窗关闭接口
    @Override
    public void closeAgeFloatWindow(Activity activity) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 关闭适龄浮窗接口");
        // Always the okgame SDK, whatever platform is in use.
        getOkGameSdk().closeAgeFloatWindow(activity);
    }

    @Override
    public void uploadArchive(Activity activity, String isOldSave, String uploadFile) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 存档接口");
        if(archivesUploadListenerSet){
            SoldaVioLogUtil.d("存档文件上传回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("存档文件上传回调监听接口未调用");
        }
        // Uploads go only to the okgame SDK, like getArchives.
        getOkGameSdk().uploadArchive(activity, isOldSave, uploadFile);
    }

    /******* 设置监听接口 - Start *******/

    /**
     * - Description：设置初始化 sdk 结果监听接口
     * - Parameter listener: 初始化 sdk 监听接口
     */
    public void setInitListener(SoldaVioSdkInitListener listener){
        Log.i(logTag, "调用 SOLDAVIO SDK 初始化监听接口 setInitListener");
        // The flag is set even when listener is null, and a null listener leaves the stored static
        // listener in place. Because the listeners are static, the last non-null one set through
        // any dispatcher wins.
        initListenerSet = true;
        if(null != listener)
            SdkListeners.initListener = listener;
    }

    /**
     * 设置游戏退出监听接口
     */
    public void setExitListener(SoldaVioSdkExitListener listener){
        // Unlike most setters, this one sets no flag of its own; the log line in exit reads
        // logoutListenerSet.
        Log.i(logTag, "调用 SOLDAVIO SDK 退出游戏监听接口 setExitListener");
        // 赋值监听接口
        if(null != listener) SdkListeners.exitListener = listener;
    }

    /**
     * - Description：设置登录结果监听接口
     * - Parameter listener: 登录结果监听接口
     */
    public void setLoginListener(SoldaVioSdkLoginListener listener){
        Log.i(logTag, "调用 SOLDAVIO SDK 登录监听接口 setLoginListener");
        loginListenerSet = true;
        if(null != listener)
            SdkListeners.loginListener = listener;
    }

    /**
     * - Description：设置广告初始化结果监听接口
     * - Parameter listener: 广告初始化监听接口
     */
    public void setAdInitListener(SoldaVioSdkAdInitListener listener){
        Log.i(logTag, "调用 SOLDAVIO SDK 广告初始化监听接口 setAdInitListener");
        // Also sets no flag; the stored listener is used only by code that reads
        // SdkListeners.adInitListener.
        if(null != listener) SdkListeners.adInitListener = listener;
    }

    public void setInterstitialAdListener(SoldaVioSdkInterstitialAdListener listener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 插屏广告播放监听接口 setInterstitialAdListener");
        interstitialAdListenerSet = true;
        // The flag is logged by showInterstitialAd; the listener is stored for the channel SDK to
        // call.
        if(null != listener)
            SdkListeners.interstitialAdListener = listener;
    }

    // 支付结果监听接口
    public void setPayListener(SoldaVioSdkPayListener listener){
        Log.i(logTag, "调用 SOLDAVIO SDK 支付监听接口 setPayListener");
        // The stored listener is the one that pay's own validation failures and product lookup
        // failures report to.
        payListenerSet = true;
        if(null != listener)
            SdkListeners.payListener = listener;
    }

    // 游戏进度打点监听接口
    public void setGameProgressPointListener(SoldaVioSdkGamePointListener listener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 游戏进度打点监听接口 setGameProgressPointListener");
        // The flag is logged by reportGameProgress.
        gamePointListenerSet = true;
        if(null != listener)
            SdkListeners.gamePointListener = listener;
    }

    // 注销结果监听接口
    public void setLogoutListener(SoldaVioSdkLogoutListener logoutListenerParams) {
        Log.i(logTag, "调用 SOLDAVIO SDK 注销监听接口 setLogoutListener");
        // The flag is logged by logout and also by exit.
        logoutListenerSet = true;
        if(null != logoutListenerParams)
            SdkListeners.logoutListener = logoutListenerParams;
    }

    // 打开个人中心监听接口
    public void setOpenUserCenterListener(SoldaVioSdkOpenUserCenterListener userCenterListener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 打开个人中心监听接口 setOpenUserCenterListener");
        // The flag is logged by openUserCenter.
        openUserCenterListenerSet = true;
        if(null != userCenterListener)
            SdkListeners.openUserCenterListener = userCenterListener;
    }

    // 获取存档文件结果监听接口
    public void setArchivesGetFileListener(SoldaVioSdkArchivesGetFileListener listener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 获取存档监听接口 setArchivesGetFileListener");
        // The flag is logged by getArchives.
        archivesGetFileListenerSet = true;
        if(null != listener)
            SdkListeners.archivesGetFileListener = listener;
    }

    // 存档上传回调监听接口
    public void setArchivesUploadFileListener(SoldaVioSdkArchivesUploadFileListener listener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 存档上传监听接口 setArchivesUploadFileListener");
        // The flag is logged by uploadArchive.
        archivesUploadListenerSet = true;
        if(null != listener)
            SdkListeners.archivesUploadFileListener = listener;
    }

    // 激励广告播放监听接口
    public void setRewardAdListener(SoldaVioSdkRewardAdListener listener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 激励广告播放监听接口 setRewardAdListener");
        // The flag is logged by showRewardAd.
        rewardAdListenerSet = true;
        if(null != listener)
            SdkListeners.rewardAdListener = listener;
    }

    public void setSubmitRoleListener(SoldaVioSdkSubmitRoleListener listener) {
        Log.i(logTag, "调用 SOLDAVIO SDK 角色信息上报监听接口 setSubmitRoleListener");
        // The flag is logged by submitRoleInfo, which may call two SDKs in turn.
        submitRoleListenerSet = true;
        if(null != listener)
            SdkListeners.submitRoleListener = listener;
    }

    // 实名状态监听接口
    public void setRealNameListener(SoldaVioSdkRealNameListener listener){
        Log.i(logTag, "调用 SOLDAVIO SDK 实名状态监听接口 setRealNameListener");
        // The flag is logged by login next to the login flag.
        realNameListenerSet = true;
        if(null != listener)
            SdkListeners.realNameListener = listener;
    }

    /******* 设置监听接口 - End *******/

    /******* 生命周期触发接口设置接口 - Start *******/

    /**
     * 日志输出开关
     * @param enable 开启日志：true, 关闭日志：false
     */
    @Override
    public void setLogEnabled(boolean enable) {
        Log.i(logTag, "调用 SOLDAVIO SDK 日志开关：" + enable);
        // Only the okgame SDK gets the switch; channelSdk's logging is left as it is.
        getOkGameSdk().setLogEnabled(enable);
    }

    /**
     * May return null if no method that stores an activity has run yet.
     */
    public Activity getActivity(){
        return currentActivity;
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onCreate");
        if (activity != null) {
            currentActivity = activity;
        }
        // onCreate, onStart, onResume, onPause and onRestart store a non-null activity before
        // forwarding; the activity is forwarded even when null.
        channelSdk.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onStart");
        if (activity != null) {
            currentActivity = activity;
        }
        channelSdk.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onResume");
        if (activity != null) {
            currentActivity = activity;
        }
        channelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onPause");
        if (activity != null) {
            currentActivity = activity;
        }
        channelSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onStop");
        // onStop and onDestroy do not touch currentActivity, so it keeps pointing at this activity
        // until another call replaces it.
        channelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onDestroy");
        channelSdk.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(logTag, "调用 SOLDAVIO SDK 生命周期接口 onRestart");
        if (activity != null) {
            currentActivity = activity;
        }
        channelSdk.onRestart(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(logTag, "调用 SOLDAVIO SDK 接口 onActivityResult");
        // Forwarded as is; no activity is stored because none is passed in.
        channelSdk.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * - Description：退出游戏接口
     */
    @Override
    public void exit(Activity activity) {
        SoldaVioLogUtil.d("调用 SOLDAVIO SDK 退出游戏接口");

        // The failure prefix is built the same way as in init, login and pay.
        String exitFailedPrefix = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_exit_failed");
        String errorMsg = "";
        // activity 为空，直接返回
        if(null == activity){
            errorMsg = String.format(
                    // activity 不能为空
                    "%s%s",
                    exitFailedPrefix, SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_activity_cannot_be_empty"));
            // Unlike init, login and pay, a null activity here only logs, with no toast and no
            // listener callback.
            SoldaVioLogUtil.e(errorMsg);
            return;
        }

        // 设置当前 activity
        currentActivity = activity;

        if(logoutListenerSet){
            SoldaVioLogUtil.d("退出游戏回调监听接口已调用");
        }else {
            SoldaVioLogUtil.d("退出游戏回调监听接口未调用");
        }

        if(platformName.equalsIgnoreCase("mmy")){
            getOkGameSdk().exit(activity);
        }else{
            // currentActivity equals the argument here, because a null activity has already
            // returned above.
            channelSdk.exit(currentActivity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int request_code, String[] permissions, int[] grantResults) {
        Log.i(logTag, "调用 SOLDAVIO SDK 扩展接口 onRequestPermissionsResult");
        // Permission results go only to channelSdk, never to the okgame SDK when the two differ.
        channelSdk.onRequestPermissionsResult(activity, request_code, permissions, grantResults);
    }

    /******* 生命周期触发接口设置接口 - End *******/

}
