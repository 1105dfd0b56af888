/*
 * Collects crash reports. install makes the main thread's message loop restart after any uncaught
 * throwable. Each caught throwable goes through reportCrash, which refreshes the shared deviceInfo
 * map, joins it with the stack trace into one text block via buildCrashInfo, and uploads that
 * through SdkApi. appContext is set by install and used by every later report, so install must run
 * before the first report. deviceInfo is static and is only added to or overwritten, never
 * cleared.
 */
package soldavio.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.login.SdkConfig;

public class CrashCollector {
    private static final String TAG = "SoldaVioCrashCollect";
    /**
     * Set only by install. collectDeviceInfo calls getPackageManager on it, so a report made
     * before install fails with a NullPointerException.
     */
    public static Context appContext;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each collect overwrites the same keys, so repeated crashes add no duplicate entries. Nothing
     * is ever removed, though: user entries from an earlier call remain when the user is later
     * null.
     */
    public static Map<String, String> deviceInfo = new HashMap<String, String>();

    public static void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String packageName = pi.applicationInfo.packageName;
                // Appending "" turns a null versionName into the text "null" instead of storing a
                // null value.
                String versionName = pi.versionName + "";
                String versionCode = pi.versionCode + "";
                String gameId = SdkConfig.gameId;
                String subPackageId = SdkConfig.subPackageId;
                deviceInfo.put("包名", packageName);
                deviceInfo.put("版本名", versionName);
                deviceInfo.put("版本号", versionCode);
                deviceInfo.put("游戏ID", gameId);
                deviceInfo.put("子包ID", subPackageId);
                // 读取用户信息
                SoldaVioUserModel soldaVioUserModel = SoldaVioCurrentUserManager.getUser(ctx);
                if (soldaVioUserModel != null) {
                    String userId = soldaVioUserModel.getUserId();
                    String userName = soldaVioUserModel.getUserName();
                    deviceInfo.put("用户ID", userId);
                    deviceInfo.put("用户名", userName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "收集设备信息出错", e);
        }
        // 反射机制 收集设备信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // get(null) reads the field's static value. A field whose value is null makes
                // toString throw; the catch logs that and moves on to the next field.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e(TAG, "收集奔溃日志出错", e);
            }
        }
    }

    public static void handleThrowable(Throwable ex) {
        reportCrash(ex);
    }

    /**
     * 收集错误信息
     */
    public static String buildCrashInfo(Throwable ex) {
        // Device entries come first, one "key = value" line each, in HashMap order, which is
        // unspecified. The stack text follows them.
        StringBuilder sb = new StringBuilder();

        // 加入设备信息
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + " = " + value + "\n");
        }
        // 读取异常信息
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        // 打印异常堆栈
        ex.printStackTrace(printWriter);
        // 打印异常原因
        Throwable cause = ex.getCause();
        // The direct cause's trace is printed again on its own after the full trace. Deeper causes
        // appear only in the full trace's Caused by sections.
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = info.toString();
        sb.append(result);
        String crashInfo = sb.toString();
        Log.d(TAG, "crashInfo = " + crashInfo);
        return crashInfo;
    }

    public static void install(Context ctx) {
        appContext = ctx;
        // The posted runnable starts a nested Looper.loop on the main thread. When a message
        // handler throws, the throwable unwinds out of loop into the catch and is reported, and
        // the while loop restarts the looper so later messages still run. Only throwables raised
        // on the main thread pass through here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // keep the main looper running after an uncaught exception
                while (true)
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        handleThrowable(e);
                    }
            }
        });
    }

    public static void reportCrash(Throwable e) {
        // Device info is refreshed for every report, so the package and user entries reflect the
        // moment of the crash.
        collectDeviceInfo(appContext);
        String crashInfo = buildCrashInfo(e);
        SdkApi.reportCrash(appContext, crashInfo, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                Log.d(TAG, "奔溃信息上传成功");
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                Log.d(TAG, "奔溃信息上传失败：" + errMessage);
            }
        });

        String stackTrace = Log.getStackTraceString(e);
        // The trace text is matched by substring in this order. The first two matches do nothing,
        // and a toast appears only for a trace that contains ClipboardService and neither earlier
        // text. This check runs after SdkApi.reportCrash returns.
        if (stackTrace.contains("Service.startForeground()")) {
            // ignored
        } else if (stackTrace.contains("com.swift.sandhook")) {
            // ignored
        } else if (stackTrace.contains("ClipboardService")) {
            Toast.makeText(appContext, "未能访问到剪切板服务", Toast.LENGTH_SHORT).show();
        }
    }
}
