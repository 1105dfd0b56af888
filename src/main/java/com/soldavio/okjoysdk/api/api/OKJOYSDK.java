/*
 * Exposes the SDK to a game as one lazily created singleton, whose every method forwards its
 * arguments unchanged to a single SoldaVioSdkDispatcher taken from SoldaVioSdkApplication when the
 * instance is built. The class keeps no state beyond that reference, so listeners, init data and
 * session state live wherever the dispatcher keeps them. Listener setters, init, account, payment,
 * ad, archive and report calls, and relays of host activity callbacks all follow the same one-line
 * forwarding pattern. Several methods forward under a different dispatcher method name, so check
 * the target name when tracing a call.
 */
package com.soldavio.okjoysdk.api.api;

import android.app.Activity;
import android.content.Intent;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;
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
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.util.SdkTestHelper;

/**
 * @Description OKJOYSDK
 * 三方对接的sdk的入口
 *
 */

public class OKJOYSDK {

    /**
     * Copied once from SoldaVioSdkApplication.dispatcher in the constructor and never refreshed.
     * Reassigning that static later does not reach this instance.
     */
    public SoldaVioSdkDispatcher sdkDispatcher;


    /**
     * The JVM initializes this nested class, and so builds INSTANCE, once and not before
     * SoldaVioHolder is first accessed, normally through getInstance.
     */
    public static class SoldaVioHolder {
        public static final OKJOYSDK INSTANCE = new OKJOYSDK();
    }

    /**
     * If SoldaVioSdkApplication.onCreate has not run yet, this captures null. The singleton then
     * keeps null for good, and every method below throws NullPointerException.
     */
    private OKJOYSDK() {
        sdkDispatcher = SoldaVioSdkApplication.dispatcher;
    }

    /**
     * Returns the same OKJOYSDK on every call, so the first call fixes which dispatcher all later
     * calls use.
     */
    public static final OKJOYSDK getInstance(){
        return OKJOYSDK.SoldaVioHolder.INSTANCE;
    }

    // 设置SDK初始化回调监听
    public void setInitListener(SoldaVioSdkInitListener listener) {
        // Like every setter below, passes the listener straight to the dispatcher; whether a later
        // call replaces or adds to an earlier listener is decided there, not here.
        this.sdkDispatcher.setInitListener(listener);
    }

    /**
     * Returns the field itself, so code that calls the dispatcher directly reaches the same object
     * these methods forward to.
     */
    public SoldaVioSdkDispatcher getSdkDispatcher() {
        return sdkDispatcher;
    }

    /**
     * Does not touch sdkDispatcher, so it runs even when that field is null.
     */
    public void sdkTest(Activity activity) {
        SdkTestHelper.runTest(activity, "");
    }

    // 设置用户账号登录监听器
    public void setLoginListener(SoldaVioSdkLoginListener listener) {
        this.sdkDispatcher.setLoginListener(listener);
    }

    // 设置是否关闭SDK账号切换
    public void setSdkAccountChangeClose(Activity activity, boolean isClose) {
        // The boolean goes to the dispatcher's switchAccount, so trace this flag there rather than
        // looking for a setter of that name.
        this.sdkDispatcher.switchAccount(activity, isClose);
    }

    // 设置SDK注销登录监听器
    public void setLogoutListener(SoldaVioSdkLogoutListener listener) {
        this.sdkDispatcher.setLogoutListener(listener);
    }

    // 设置SDK支付回调监听器
    public void setPayListener(SoldaVioSdkPayListener listener) {
        this.sdkDispatcher.setPayListener(listener);
    }

    // 设置SDK退出监听器
    public void setExitListener(SoldaVioSdkExitListener listener) {
        this.sdkDispatcher.setExitListener(listener);
    }

    // 设置SDK实名注册信息提交监听器
    public void setRealNameListener(SoldaVioSdkRealNameListener listener) {
        this.sdkDispatcher.setRealNameListener(listener);
    }

    // 设置SDK文档上传监听器
    public void setArchivesUploadFileListener(SoldaVioSdkArchivesUploadFileListener listener) {
        this.sdkDispatcher.setArchivesUploadFileListener(listener);
    }

    // 设置SDK文档获取监听器
    public void setArchivesGetFileListener(SoldaVioSdkArchivesGetFileListener listener) {
        this.sdkDispatcher.setArchivesGetFileListener(listener);
    }

    // 设置SDK用户中心回调监听器
    public void setOpenUserCenterListener(SoldaVioSdkOpenUserCenterListener listener) {
        this.sdkDispatcher.setOpenUserCenterListener(listener);
    }

    // 设置SDK广告接口初始化监听器
    public void setAdInitListener(SoldaVioSdkAdInitListener listener) {
        this.sdkDispatcher.setAdInitListener(listener);
    }

    // 设置SDK激励视频回调监听器
    public void setRewardAdListener(SoldaVioSdkRewardAdListener listener) {
        this.sdkDispatcher.setRewardAdListener(listener);
    }

    // 设置SDK插屏视频回调监听器
    public void setInterstitialAdListener(SoldaVioSdkInterstitialAdListener listener) {
        this.sdkDispatcher.setInterstitialAdListener(listener);
    }


    // 设置SDK提交角色信息状态监听器
    public void setSubmitRoleListener(SoldaVioSdkSubmitRoleListener listener) {
        this.sdkDispatcher.setSubmitRoleListener(listener);
    }

    // 设置SDK游戏进度回调
    public void setGameProgressPointListener(SoldaVioSdkGamePointListener listener) {
        this.sdkDispatcher.setGameProgressPointListener(listener);
    }

    /** 初始化接口 */
    public void init(Activity activity, SoldaVioSdkInitModel initModel) {
        // Passes the activity and init model through; this layer does no validation of the model.
        this.sdkDispatcher.init(activity, initModel);
    }

    /**设置日志打印*/
    public void setLogOpen(boolean isLogOpen) {
        // Maps to the dispatcher's setLogEnabled with the boolean as given.
        this.sdkDispatcher.setLogEnabled(isLogOpen);
    }

    /**
    * 登录接口
    *
    * @param activity 上下文
    */
    public void login(final Activity activity) {
        // Only the activity is passed and nothing is returned; login results are not delivered
        // through this call.
        this.sdkDispatcher.login(activity);
    }

    /**
     * 注销登录接口
     *
     * @param activity 上下文
     */
    public void logout(final Activity activity) {
        this.sdkDispatcher.logout(activity);
    }


    /**
     * 支付接口
     *
     * @param activity 上下文
     */
    public void pay(final Activity activity, String orderId, final SoldaVioSdkPayModel payModel) {
        // orderId travels as its own argument beside payModel and is not merged into it here.
        this.sdkDispatcher.pay(activity, orderId, payModel);
    }

    /**
     * 退出游戏
     *
     * @param activity 上下文
     */
    public void exit(final Activity activity) {
        this.sdkDispatcher.exit(activity);
    }

    /**
     * 跳转用户中心
     *
     * @param activity 上下文
     */
    public void openUserCenter(final Activity activity) {
        this.sdkDispatcher.openUserCenter(activity);
    }

    /**
     * 角色信息提交
     *
     * @param activity 上下文
     */
    public void submitRoleInfo(final Activity activity, String type, final SoldaVioSdkRoleModel payModel) {
        // The type string and role model go through untouched; this layer does not check type
        // against any set of values.
        this.sdkDispatcher.submitRoleInfo(activity, type, payModel);
    }

    /**
     * 游戏关卡进度提交
     *
     * @param activity 上下文
     */
    public void submitGameProgressPoint(final Activity activity,String type, String value) {
        // Forwards under a different name, reportGameProgress, with type and value as the same two
        // strings.
        this.sdkDispatcher.reportGameProgress(activity, type, value);
    }

    /**
     * 显示激励视频
     *
     * @param activity 上下文
     */
    public void showRewardAd(Activity activity, String placementID) {
        // The placement ID is a plain string; nothing here checks that it is non-null or known.
        this.sdkDispatcher.showRewardAd(activity, placementID);
    }

    /**
     * 显示插屏视频
     *
     * @param activity 上下文
     */
    public void showInterstitialAd(Activity activity, String placementID) {
        this.sdkDispatcher.showInterstitialAd(activity, placementID);
    }

    /** 获取文件接口
     * @param activity
     * @param isLogin
     * @param fileName
     */
    public void archivesGetFile(Activity activity, boolean isLogin, String fileName) {
        // Forwards to getArchives with isLogin and fileName in the same order.
        this.sdkDispatcher.getArchives(activity, isLogin,fileName);
    }

    /**
     * 上传文件接口
     * @param activity
     * @param fileName
     * @param fileContent
     */
    public void archivesUpLoadFile(Activity activity, String fileName, String fileContent) {
        // Forwards to uploadArchive; since fileContent is a String, any binary data has to be
        // encoded as text by the caller first.
        this.sdkDispatcher.uploadArchive(activity, fileName, fileContent);
    }


    /**
     * 权限处理
     *
     * @param activity 上下文
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The arguments mirror Activity.onRequestPermissionsResult plus the activity, so the host
        // can pass its own callback arguments straight through.
        this.sdkDispatcher.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other relays, this one passes no Activity; only the three result values reach
        // the dispatcher.
        this.sdkDispatcher.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume(Activity activity) {
        // Each lifecycle relay here hands the activity to the dispatcher method of the same name
        // and adds no logic of its own.
        this.sdkDispatcher.onResume(activity);
    }

    public void onPause(Activity activity) {
        this.sdkDispatcher.onPause(activity);
    }

    public void onStop(Activity activity) {
        this.sdkDispatcher.onStop(activity);
    }

    public void onCreate(final Activity activity) {
        this.sdkDispatcher.onCreate(activity);
    }

    public void onDestroy(final Activity activity) {
        this.sdkDispatcher.onDestroy(activity);
    }

    public void onStart(Activity activity) {
        this.sdkDispatcher.onStart(activity);
    }

    public void onRestart(Activity activity) {
        this.sdkDispatcher.onRestart(activity);
    }

    /*
     *关闭实名制年龄悬浮框
     */
    public void closeRightAgeFloatDialog(Activity activity){
        // Maps to the dispatcher's closeAgeFloatWindow.
        this.sdkDispatcher.closeAgeFloatWindow(activity);
    }
}
