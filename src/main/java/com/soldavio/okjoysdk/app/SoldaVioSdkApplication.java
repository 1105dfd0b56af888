/*
 * Serves as the app's Application class and sets up process-wide SDK state that other classes read
 * through public statics. attachBaseContext installs the crash collector. onCreate then stores the
 * context, registers activity lifecycle callbacks, creates the SoldaVioSdkDispatcher, gives
 * WebView a per-process data directory on API 28 and up outside the main process, and picks and
 * initializes an ad action tracker by its configured name. The lifecycle callbacks count started
 * activities, close the WebSocket when the count falls to zero, resume reconnecting when it rises
 * to one, and record the last resumed activity.
 */
package com.soldavio.okjoysdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkDispatcher;

import soldavio.actiontrack.ActionTracker;
import soldavio.actiontrack.BaiduActionTracker;
import soldavio.actiontrack.GdtActionTracker;
import soldavio.actiontrack.KuaiShouActionTracker;
import soldavio.actiontrack.TouTiaoActionTracker;
import soldavio.crash.CrashCollector;
import soldavio.config.AdConfigHelper;
import soldavio.socket.WebSocketManager;
import soldavio.uc.UcSdkReflector;

/**
 * SDK Application, 在AndroidManifest.xml配置Application
 *
 */

public class SoldaVioSdkApplication extends Application {

    /**
     * Number of activities between onStart and onStop, changed by the callbacks below through the
     * increment and decrement methods.
     */
    public static int startedActivityCount;
    /**
     * Set to each activity as it resumes; nothing in this class clears it.
     */
    public static Activity currentActivity;
    /**
     * Assigned in onCreate; OKJOYSDK copies it when its singleton is built.
     */
    public static SoldaVioSdkDispatcher dispatcher;
    public static Context appContext;
    /**
     * Stays null when the configured name matches no known tracker.
     */
    public static ActionTracker adSdkAction;

    public SoldaVioSdkApplication() {
        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication()");
    }

    public static int getStartedActivityCount() {
        return startedActivityCount;
    }

    public static int incrementStartedActivityCount(){
        // Post-increment returns the count before adding one: for example, 0 comes back while the
        // field becomes 1. The callers here ignore the return value.
        return startedActivityCount++;
    }

    public static int decrementStartedActivityCount() {
        return startedActivityCount--;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication attachBaseContext");
        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication attachBaseContext getApplicationContext: " + getApplicationContext());
        // Runs before onCreate, so the crash collector is in place for everything onCreate starts;
        // it receives this Application through the override below.
        CrashCollector.install(getApplicationContext());
    }

    @Override
    public Context getApplicationContext() {
        // 始终返回Application自身
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication onCreate");
        Log.i("soldavio_sdk_log", "SoldaVioSdkApplication onCreate getApplicationContext: " + getApplicationContext());

        appContext = getApplicationContext();

        registerLifecycleCallbacks(); // 注册生命周期回调，监测应用在前台或后台的切换

        // Built with this Application as its argument; it is the object every OKJOYSDK method
        // forwards to.
        dispatcher = new SoldaVioSdkDispatcher(this);

        // Android 9.0(API28)及以上在多进程中使用 webview，需要为每个进程的 webview 设置不同的数据目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which is why it sits inside this
            // check.
            String processName = Application.getProcessName();
            Log.i("soldavio_sdk_log", "current process name: " + processName);
            // The main process, whose name equals the package name, keeps the default WebView
            // directory. Any other process gets a suffix named after itself, and this has to
            // happen before a WebView is created in that process.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        String sdkName = AdConfigHelper.getAdSdkName(SoldaVioSdkApplication.this);
        if (!TextUtils.isEmpty(sdkName)) {
            Log.i("soldavio_sdk_log", "AdSdkName: " + sdkName);
            // Names are compared exactly and case-sensitively; a name that matches none of them is
            // logged but creates no tracker.
            if (sdkName.equals("OkBaiDuActionSDK")) {
                adSdkAction = new BaiduActionTracker();
            } else if (sdkName.equals("OkGDTActionSDK")) {
                adSdkAction = new GdtActionTracker();
            } else if (sdkName.equals("OkKuaiShouActionSDK")) {
                adSdkAction = new KuaiShouActionTracker();
            } else if (sdkName.equals("OkUCActionSDK")) {
                adSdkAction = new UcSdkReflector();
            } else if (sdkName.equals("TouTiaoActionSDK")) {
                adSdkAction = new TouTiaoActionTracker();
            }
            if (adSdkAction != null) {
                adSdkAction.init(SoldaVioSdkApplication.this);
            }
        }
    }

    /**
     * 监听activity生命周期, 以控制自动连接的WebSocket的开启和关闭
     */
    public final void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityCreated: " + activity);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityStarted: " + activity);
                incrementStartedActivityCount();
                // Example: launching activity B from A starts B (count 2) before A stops (count
                // 1), so neither threshold fires. Only a start from 0 reaches 1 here.
                if (getStartedActivityCount() == 1) {
                    Log.i("soldavio_sdk_log", "应用返回前台");
                    // 如果当前应用启动的Activity数量等于1， 说明应用是从后台返回前台
                    // 恢复websocket重连
                    WebSocketManager.getInstance().resumeReconnect();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityResumed: " + activity);
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityPaused: " + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityStopped: " + activity);
                decrementStartedActivityCount();
                // Reaches 0 only when the last started activity stops, for example when the user
                // leaves the app. WebSocketManager.onClose then runs, and reconnecting resumes
                // only when the next start brings the count back to 1.
                if (getStartedActivityCount() == 0) {
                    Log.i("soldavio_sdk_log", "应用进入后台");
                    // 应用进入后台
                    // 关闭websocket连接
                    WebSocketManager.getInstance().onClose();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivitySaveInstanceState: " + activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.i("soldavio_sdk_log", "ActivityLifecycleCallbacks onActivityDestroyed: " + activity);
            }
        });
    }

}
