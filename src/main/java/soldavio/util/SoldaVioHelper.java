/*
 * Static helpers shared across the SDK: reading app meta-data and the saved current user, looking
 * up resources by name, file storage, device identity, logging and the network entry points.
 * getMetaString drops the first character of each value it returns, and getGameId, getPlatform and
 * getChannel fall back from SOLDAVIO_ keys to OK_ keys. getDeviceId ties readInternalFile,
 * decryptAes, encryptAes and saveInternalFile together to keep one identifier in a private file.
 * The request methods build a parameter string with a request object and pass it, with a response
 * handler, to sendRequest, which runs it on a new thread. Static fields hold the listeners, the
 * progress dialog, the debug flag and the detected ROM, and every caller shares them.
 */
package soldavio.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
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
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import soldavio.announcement.AnnouncementCallback;
import soldavio.announcement.AnnouncementHandler;
import soldavio.antiaddiction.ConfirmHandler;
import soldavio.antiaddiction.ErrorDialogListener;
import soldavio.antiaddiction.VerifyCodeCallback;
import soldavio.antiaddiction.VerifyTokenListener;
import soldavio.callback.Callback2;
import soldavio.device.ParamMap;
import soldavio.model.BaseResponse;
import soldavio.net.AdEventRequest;
import soldavio.net.AdReportResponseHandler;
import soldavio.net.KeyResponseHandler;
import soldavio.net.NoticeRequest;
import soldavio.net.NoticeResponseHandler;
import soldavio.net.PayStatusRequest;
import soldavio.net.PayStatusResponseHandler;
import soldavio.net.RequestRunnable;
import soldavio.net.RidOnlyRequest;
import soldavio.net.ResponseListener;
import soldavio.net.ResultCallback;
import soldavio.net.SmsSendRequest;
import soldavio.net.SmsSendResponseHandler;
import soldavio.net.ThirdLoginRequest;
import soldavio.net.ThirdLoginResponseHandler;
import soldavio.net2.DownloadListener;
import soldavio.net2.FileDownloadCallback;
import soldavio.notice.NoticeStore;
import soldavio.order.OrderInfo;
import soldavio.pay.order.PayStatusCallback;
import soldavio.pay.order.SupplementQueryCallback;
import soldavio.permission.PermissionUtil;
import soldavio.response.LoginResponse;
import soldavio.storage.SdkConfig;
import soldavio.tools.InputCharFilter;
import soldavio.tools.InputSymbolFilter;
import soldavio.tools.SignUtil;
import soldavio.user.UserInfo;

/**
 * Holds no instance state. Every member is static, so the listener and dialog fields are
 * process-wide, and a new assignment replaces the previous value for all callers.
 */
public class SoldaVioHelper {

    /**
     * 接口回调监听器
     */
    public static SoldaVioSdkInitListener initListener;                // 初始化监听器
    public static SoldaVioSdkLoginListener loginListener;              // 登录监听器
    public static SoldaVioSdkLogoutListener logoutListener;            // 登出监听器
    public static SoldaVioSdkExitListener exitListener;                // 退出监听器
    public static SoldaVioSdkSubmitRoleListener submitRoleListener;    // 角色信息提交监听器
    public static SoldaVioSdkPayListener payListener;                  // 支付监听器
    public static SoldaVioSdkOpenUserCenterListener openUserCenterListener;
    public static SoldaVioSdkRealNameListener realNameListener;
    public static SoldaVioSdkGamePointListener gamePointListener;
    public static SoldaVioSdkRewardAdListener rewardAdListener;
    public static SoldaVioSdkInterstitialAdListener interstitialAdListener;
    public static SoldaVioSdkArchivesUploadFileListener archivesUploadListener;
    public static SoldaVioSdkArchivesGetFileListener archivesGetListener;

    /**
     * 当前用户信息回调
     */
    public static Callback2<UserInfo> currentUserCache;

    /**
     * 等待框
     */
    public static SoldaVioCustomProgressDialog progressDialog;

    /**
     * 是否输出调试日志
     */
    public static boolean debugEnabled;

    /**
     * ROM 名称
     */
    public static String romName;
    /**
     * Filled together with romName on the first isRom call. It holds the probed property value,
     * Build.DISPLAY, or "unknown" when no probe matched.
     */
    public static String romVersion;

    /**
     * Reads SOLDAVIO_GAMEID and falls back to OK_GAME_ID only when the first is null or empty.
     * Both go through getMetaString, so the stored value loses its first character.
     */
    public static String getGameId(Context context) {
        String gameId = getMetaString(context, "SOLDAVIO_GAMEID");
        if (TextUtils.isEmpty(gameId)) {
            gameId = getMetaString(context,
                    "OK_GAME_ID");
        }
        return gameId;
    }

    /**
     * Same fallback as getGameId, from SOLDAVIO_PLATFORM to OK_PLATFORM.
     */
    public static String getPlatform(Context context) {
        String platform = getMetaString(context, "SOLDAVIO_PLATFORM");
        if (TextUtils.isEmpty(platform)) {
            platform = getMetaString(context, "OK_PLATFORM");
        }
        return platform;
    }


    /**
     * Tries a channel reader class by reflection first. If that class or method is absent, or the
     * call throws, the exception is printed and channel stays null.
     */
    public static String getChannel(Context context) {
        //头条子包渠道号
        String channel = null;
        try {
            Class<?> aClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            Method method = aClass.getDeclaredMethod("getChannel", Context.class);
            channel = (String) method.invoke(null, context);
            Log.i("SoldaVioTouTiaoSubpackageSDKReflect", "获取到头条子包渠道号：" + channel);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Only a non-empty reflected value wins. Otherwise SOLDAVIO_ADID is used, then OK_ADID
        // when that is empty.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        } else {
            String channelAdId = getMetaString(context, "SOLDAVIO_ADID");
            return TextUtils.isEmpty(channelAdId) ? getMetaString(context, "OK_ADID") : channelAdId;
        }
    }

    /**
     * 获取当前登录用户
     */
    public static UserInfo getCurrentUser(Context context) {
        // Reads the JSON written by saveCurrentUser. clearCurrentUser stores an empty string,
        // which this treats like a missing key, returning null.
        SharedPreferences sp = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", Context.MODE_PRIVATE);
        String juser = sp.getString("OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", "");
        if (TextUtils.isEmpty(juser)) {
            return null;
        }
        Gson gson = new Gson();
        // Gson builds a fresh UserInfo on every call, so changes to the returned object are not
        // stored unless it is passed back to saveCurrentUser.
        return gson.fromJson(juser, UserInfo.class);
    }

    /**
     * Returns an empty string rather than null when no user is stored.
     */
    public static String getUserId(Context context){
        UserInfo userInfo = getCurrentUser(context);
        if (userInfo != null) {
            return userInfo.userId;
        }
        return "";
    }

    /**
     * 保存当前登录用户
     */
    public static void saveCurrentUser(Context context, UserInfo userInfo) {
        // A null user is ignored and any previously saved user stays in place. Use
        // clearCurrentUser to remove one.
        if (userInfo == null) {
            return;
        }
        Gson gson = new Gson();
        String cuJuser = gson.toJson(userInfo);
        SoldaVioHelper.logDebug("保存当前用户信息：" + cuJuser);

        SharedPreferences.Editor editor = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", Context.MODE_PRIVATE).edit();
        editor.putString("OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", cuJuser);
        // commit writes synchronously, so a getCurrentUser call made right after this returns
        // already sees the new user.
        editor.commit();
    }

    /**
     * 清除当前登录用户
     */
    public static void clearCurrentUser(Context context) {
        // Overwrites the entry with an empty string instead of removing the key. getCurrentUser's
        // isEmpty check maps that to null.
        SharedPreferences.Editor editor = context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", Context.MODE_PRIVATE).edit();
        editor.putString("OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", "");
        editor.commit();
    }

    /**
     * 结束当前应用的所有进程并退出
     */
    public static void exitApp(Context context) {
        try {
            ArrayList<Integer> pids = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                iterator = runningAppProcesses.iterator();
            }
            if (iterator != null) {
                String packageName = context.getPackageName();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    // The process name must equal the package name exactly, so processes whose
                    // name carries a suffix after a colon are not collected.
                    if (info.processName.equals(packageName)) {
                        pids.add(info.pid);
                    }
                }
            }
            // The activity is finished before any process is killed, because killing this process
            // stops all further code.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // A pid of zero is skipped. Killing the current process ends execution here, so
            // System.exit is reached only when no collected pid was this process.
            for (Integer pid : pids) {
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未成年人充值限制检查
     */
    public static void checkMinorPayLimit(Activity context, ConfirmHandler handler) {

        final Activity mContext = context;

        // Each early return calls onConfirm so the payment can proceed: when the limit is switched
        // off, when the stored user is not real-name verified, or when the age is 18 or more.
        if (!SdkConfig.minorPayLimitEnabled) {
            handler.onConfirm();
            return;
        }

        UserInfo userInfo = SoldaVioHelper.getCurrentUser(mContext);
        if (!userInfo.isReal) {
            handler.onConfirm();
            return;
        }

        String content = "";
        // The age is stored as a string and parsed here. A non-numeric value throws
        // NumberFormatException to the caller.
        int age = Integer.parseInt(userInfo.age);
        SoldaVioHelper.logDebug("当前用户年龄：" + age);
        if (age >= 18) {
            handler.onConfirm();
            return;

        } else if (age < 8) {
            // The age band picks the notice key: below 8 uses minor_pay_under_8, 8 to 15 uses
            // minor_pay_under_16, and 16 and 17 use minor_pay_under_18. For example, age 12 reads
            // minor_pay_under_16.
            content = NoticeStore.getContent("minor_pay_under_8");
            if (content == "") {
                content = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。";
            }
        } else if (age >= 8 && age < 16) {
            content = NoticeStore.getContent("minor_pay_under_16");
            if (content == "") {
                content = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币。";
            }
        } else if (age >= 16 && age < 18) {
            content = NoticeStore.getContent("minor_pay_under_18");
            if (content == "") {
                content = "根据国家新闻出版署《关于防止沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。";
            }
        }

        // The dialog is shown before confirmListener is set. The listener receives the age, the
        // handler and the displayed text, and onConfirm is not called on this path here.
        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(mContext);
        dialog.content = content;
        dialog.show();

        dialog.confirmListener = new ErrorDialogListener(age, handler, content);
    }

    /**
     * 将请求参数拼接为查询字符串
     */
    public static String buildQuery(ParamMap params) {
        // Joins entries as key=value with & in the map's key-set iteration order. No sorting or
        // URL-encoding happens. For example, a=1 and b=2 give "a=1&b=2", an empty map gives "",
        // and a null value appears as "null".
        if (params.size() == 0) {
            return "";
        }
        String query = "";
        ArrayList<String> sortedKey = new ArrayList<>(params.keySet());

        int index = 0;
        for (String key : sortedKey) {
            String value = params.get(key);
            // index marks the first pair, which gets no leading &.
            if (index == 0) {
                query = key + "=" + value;
            } else {
                query = query + "&" + key + "=" + value;
            }
            index++;
        }

        return query;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. At density 2.75,
        // 10dp gives 27.5 + 0.5 = 28.0, so 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取指定的颜色值
     */
    public static int getColorRes(Context context, String id) {
        // A null context returns -1 without a lookup. An unknown name makes getIdentifier return
        // 0, and getColor(0) then throws Resources.NotFoundException.
        if (context == null) {
            return -1;
        }
        int colorId = context.getResources().getIdentifier(id, "color", context.getPackageName());
        return context.getResources().getColor(colorId);
    }

    /**
     * 获取指定的字符串
     */
    public static String getStringRes(Context context, String id) {
        // A null context returns null. An unknown name resolves to id 0, and getString(0) throws
        // Resources.NotFoundException.
        if (context == null) {
            return null;
        }
        int strId = context.getResources().getIdentifier(id, "string", context.getPackageName());
        return context.getResources().getString(strId);
    }

    /**
     * 获取指定的图片编号
     */
    public static int getDrawableId(Context context, String drawableName) {
        // Returns -1 for a null context but 0 when the name is not found among this package's
        // drawables, so callers must treat both values as missing.
        int resId = -1;
        if (context == null) {
            return resId;
        }
        resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return resId;
    }

    /**
     * 获取指定的Layout编号
     */
    public static int getLayoutId(Context context, String layoutName) {
        // Same contract as getDrawableId for layouts: -1 for a null context, 0 when the name is
        // not found.
        int resId = -1;
        if (context == null) {
            return resId;
        }
        resId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        return resId;
    }

    /**
     * 获取指定的 style 编号
     */
    public static int getStyleId(Context context, String styleName) {
        // Same contract for styles: -1 for a null context, 0 when not found.
        int resId = -1;
        if (context == null) {
            return resId;
        }
        resId = context.getResources().getIdentifier(styleName, "style", context.getPackageName());
        return resId;
    }

    /**
     * 获取指定的资源编号
     */
    public static int getIdRes(Context context, String idName) {
        // Same contract for view ids: -1 for a null context, 0 when not found.
        int resId = -1;
        if (context == null) {
            return resId;
        }
        resId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return resId;
    }

    /**
     * 获取指定属性
     *
     * @param context  调用的上下文
     * @param attrs    属性集合对象
     * @param name     属性名
     * @param attrType 属性类型
     * @return 属性参数结果值
     */
    public static <T> T getAttribute(Context context, AttributeSet attrs,
                                     String name, Class<T> attrType, T defaultValue) {

        // Scans the attributes by name and stops at the first match. When none matches, or
        // attrType is none of the five handled types, defaultValue is returned.
        int attrCount = attrs.getAttributeCount();
        T result = defaultValue;
        for (int index = 0; index < attrCount; index++) {
            if (attrs.getAttributeName(index).equals(name)) {
                String attr = attrs.getAttributeValue(index);
                if (attrType.equals(String.class)) {
                    // A String value starting with @ is read as a numeric resource id, so "@123"
                    // becomes 123 and is resolved with getString. Plain text is returned as it is.
                    if (attr.startsWith("@")) {
                        int strId = Integer.valueOf(attr.replace("@", ""));
                        result = (T) context.getResources().getString(strId);
                    } else {
                        result = (T) attr;
                    }
                } else if (attrType.equals(Boolean.class)) {
                    // Boolean.valueOf yields true only for "true", ignoring case. Any other text
                    // gives false, not the default.
                    result = (T) Boolean.valueOf(attr);
                } else if (attrType.equals(Drawable.class)) {
                    // Drawable and View values must also have the form @ followed by a number. A
                    // non-numeric value throws NumberFormatException out of this method.
                    int strId = Integer.valueOf(attr.replace("@", ""));
                    result = (T) context.getResources().getDrawable(strId);
                } else if (attrType.equals(View.class)) {
                    int strId = Integer.valueOf(attr.replace("@", ""));
                    // Inflated with a null parent, so the layout parameters on the layout's root
                    // are not applied.
                    result = (T) LayoutInflater.from(context).inflate(strId, null);
                } else if (attrType.equals(Integer.class)) {
                    result = (T) Integer.valueOf(attr);
                }
                break;
            }
        }
        return result;
    }

    /**
     * 获取 meta-data 中指定的参数（去掉首字符）
     */
    public static String getMetaString(Context context, String key) {
        // Returns null for a null context, an empty key, or a missing package manager, application
        // info or meta-data bundle. Returns an empty string when the key is absent or its value is
        // not a String.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // The value starts as an empty string, which is also what the catch path returns, for
        // example when the package is not found.
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager) {
                return null;
            }
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == applicationInfo) {
                return null;
            }

            Bundle metaData = applicationInfo.metaData;
            if (null == metaData) {
                return null;
            }
            value = metaData.getString(key);

            if (value == null) {
                return "";
            }
            // Drops the first character, so a meta-data value of "x1001" yields "1001". An empty
            // stored string makes substring throw; the exception is caught and the empty value
            // read just before is returned.
            value = value.substring(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Unlike getMetaString, this returns the raw bundle value in its stored type, with no
     * first-character stripping. The cast to T is unchecked, so a type mismatch surfaces as a
     * ClassCastException where the caller uses the result. Every failure path returns defVal.
     */
    public static <T> T getMetaData(Context context, String key, T defVal) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defVal;
        }

        T result = defVal;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager) {
                return defVal;
            }
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            if (null == applicationInfo) {
                return defVal;
            }

            Bundle metaData = applicationInfo.metaData;
            if (null == metaData) {
                return defVal;
            }

            // Only a key that is present replaces defVal.
            if (metaData.containsKey(key))
                result = (T) metaData.get(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceId(Context context) {
        // The file name is a digest of a fixed string, computed the same way in saveDeviceId, so
        // the two must change together.
        String deviceId = "";
        // 首先获取上次生成并保存在文件中的 deviceId，如果获取到则直接返回
        String encryptDeviceId = readInternalFile(context, SignUtil.digest("okjoysdkdeviceidsavename"));

        // A new id is a random UUID with its dashes removed, giving 32 hex characters.
        if (TextUtils.isEmpty(encryptDeviceId)) {
            // 若未获取到，则生成一个新设备标识
            UUID uuid = UUID.randomUUID();
            if (uuid != null) {
                deviceId = uuid.toString().replace("-", "");
            }
        } else {
            // 若获取到则对其进行解码，并返回
            deviceId = decryptAes(encryptDeviceId);

            // A successfully decrypted id returns here without rewriting the file. Only a newly
            // generated id reaches saveDeviceId below.
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            } else {
                // 若解码后未得到 deviceId，则重新生成一个新设备标识
                deviceId = "";
                UUID uuid = UUID.randomUUID();
                if (uuid != null) {
                    deviceId = uuid.toString().replace("-", "");
                }
            }
        }

        SoldaVioHelper.logDebug(deviceId);

        // 保存生成的新设备标识
        saveDeviceId(context, deviceId);

        return deviceId;
    }

    /**
     * 加密并存储 deviceId
     */
    public static void saveDeviceId(Context context, String deviceId) {
        // Empty ids are ignored, so a failed generation never overwrites a stored id.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String fileName = SignUtil.digest("okjoysdkdeviceidsavename");
        String separator = File.separator;
        SignUtil.digest("okjoysdkdeviceidsavename");
        // If encryptAes fails it returns null, and saveInternalFile refuses empty content, so the
        // file stays unchanged.
        saveInternalFile(context, fileName, encryptAes(deviceId));
    }

    /**
     * AES 加密，结果为 Base64 字符串
     */
    public static String encryptAes(String content) {
        // Empty input returns "" while an encryption failure returns null, so callers can get two
        // different empty results.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] encrypted;
        try {
            byte[] data = content.getBytes("utf-8");
            // The key is the UTF-8 bytes of a fixed string. AES needs 16, 24 or 32 key bytes, and
            // decryptAes must use the same key and transformation to read the output back.
            byte[] key = "YOUR_AES_KEY_16B".getBytes("utf-8");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // The transformation "AES" alone leaves the mode and padding to the provider's
            // default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        // NO_WRAP keeps the Base64 text on one line, matching the flag decryptAes decodes with.
        return encrypted != null && encrypted.length > 0 ? Base64.encodeToString(encrypted, Base64.NO_WRAP) : null;
    }

    /**
     * AES 解密 Base64 字符串
     */
    public static String decryptAes(String content) {
        // Empty input, empty decoded bytes and cipher errors all yield "". getDeviceId treats that
        // result as no stored id.
        String result = "";
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        byte[] data = Base64.decode(content, Base64.NO_WRAP);
        byte[] decrypted = null;
        if (data != null && data.length > 0) {
            try {
                byte[] key = "YOUR_AES_KEY_16B".getBytes("utf-8");
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                decrypted = cipher.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (decrypted != null && decrypted.length > 0) {
            try {
                result = new String(decrypted, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 生成签名
     */
    public static String buildSign(String gameId, String userCode) {
        // Formats the text as gameId=<id>&userCode=<code>, follows it directly with a fixed
        // suffix, then digests it. For gameId "10" and userCode "ab", the digested text starts
        // "gameId=10&userCode=ab". A null argument is formatted as "null".
        String temp = String.format("gameId=%s&userCode=%sYOUR_SIGN_SALT", gameId, userCode);
        return SignUtil.digest(temp);
    }

    /**
     * Reads a file from the app's private files directory. A null result can mean bad arguments,
     * no such file or a read error, and callers cannot tell these apart.
     */
    public static String readInternalFile(Context context, String fileName) {
        if (context == null) {
            logError("SoldaVioAppFileUtil getString context is null");
            return null;
        }

        if (TextUtils.isEmpty(fileName)) {
            logError("SoldaVioAppFileUtil getString fileName is null");
            return null;
        }

        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        File fp = new File(filePath);

        // The existence check uses the same directory that openFileInput reads from, so a missing
        // file returns null without an exception.
        if (!fp.exists()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
            // Each 512-byte chunk is decoded to UTF-8 on its own and appended to the result.
            byte[] buffer = new byte[512];
            int len = -1;
            String result = "";
            while ((len = in.read(buffer)) > -1) {
                result += new String(buffer, 0, len, "utf-8");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Writes with MODE_PRIVATE, which replaces any previous content. Returns true only after the
     * write succeeded, and a failed close does not change that.
     */
    public static boolean saveInternalFile(Context context, String fileName, String fileContent) {
        if (context == null) {
            logError("SoldaVioAppFileUtil saveString context is null");
            return false;
        }

        if (TextUtils.isEmpty(fileName)) {
            logError("SoldaVioAppFileUtil saveString fileName is null");
            return false;
        }

        // Empty content is refused with false, so this method cannot blank a file.
        if (TextUtils.isEmpty(fileContent)) {
            logError("SoldaVioAppFileUtil saveString fileContent is null");
            return false;
        }

        boolean success = false;
        FileOutputStream os = null;
        try {
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            os.write(fileContent.getBytes("utf-8"));
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }
    /**
     * Takes ownership of inStream, which is closed in finally whether reading succeeds or not.
     * Lines are joined without separators and trimmed, so "a\nb\n" becomes "ab". On an I/O error
     * the result is "", because text is kept only after the loop finishes.
     */
    public static String readStream(InputStream inStream) {
        String result = "";
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
            StringBuilder buffer = new StringBuilder();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            result = buffer.toString().trim();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 外存文件读取
     */
    public static String readExternalFile(Context context, String filePath) {
        // filePath is relative to the external storage root. Returns null for a missing context or
        // path, missing read permission, unavailable storage, a missing file or a read error.
        if (context == null) {
            logError("SoldaVioAppExternalStorageFileUtil getString context is null");
            return null;
        }

        if (TextUtils.isEmpty(filePath)) {
            logError("SoldaVioAppExternalStorageFileUtil getString filePath is null");
            return null;
        }

        boolean hasPermission = PermissionUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!hasPermission) {
            logError("SoldaVioAppExternalStorageFileUtil getString 未获取权限：READ_EXTERNAL_STORAGE");
            return null;
        }

        // Both the mounted and the read-only states allow reading.
        boolean mExternalStorageAvailable = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if ((Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY))) {
            // We can only read the media
            mExternalStorageAvailable = true;
        }
        if (!mExternalStorageAvailable) {
            logError("SoldaVioAppExternalStorageFileUtil getString 外部存储不可读取");
            return null;
        }

        String extStorageDirectory = String.format("%s", Environment
                .getExternalStorageDirectory().getAbsolutePath());

        File fp = new File(extStorageDirectory, filePath);
        String strFilePath = fp.toString();
        logDebug(String.format("filePath == %s", strFilePath));

        if (!fp.exists()) {
            logError(String.format("SoldaVioAppExternalStorageFileUtil getString 文件不存在：%s", strFilePath));
            return null;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(strFilePath);
            byte[] buffer = new byte[512];
            int len = -1;
            // Bytes are collected whole and decoded once at the end, so a multi-byte character is
            // never split across chunks.
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            while ((len = in.read(buffer)) > -1) {
                result.write(buffer, 0, len);
            }
            return result.toString("utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 外存文件保存
     */
    public static void saveExternalFile(Context context, String filePath, String fileContent) {
        // Returns nothing, so failures show only in the debug log or in printed stack traces.
        if (context == null) {
            logError("SoldaVioAppExternalStorageFileUtil saveString context is null");
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            logError("SoldaVioAppExternalStorageFileUtil saveString filePath is null");
            return;
        }

        if (TextUtils.isEmpty(fileContent)) {
            logError("SoldaVioAppExternalStorageFileUtil saveString fileContent is null");
            return;
        }

        boolean hasPermission = PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            logError("SoldaVioAppExternalStorageFileUtil saveString 未获取权限：WRITE_EXTERNAL_STORAGE");
            return;
        }

        // Only the fully mounted state allows writing; read-only storage is refused.
        boolean mExternalStorageWriteable = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }
        if (!mExternalStorageWriteable) {
            logError("SoldaVioAppExternalStorageFileUtil saveString 外部存储不可写入");
            return;
        }

        String extStorageDirectory = String.format("%s", Environment
                .getExternalStorageDirectory().getAbsolutePath());

        File fp = new File(extStorageDirectory, filePath);
        String strFilePath = fp.toString();
        logDebug(String.format("filePath == %s", strFilePath));

        // Missing parent directories are created first. If mkdirs fails it is only logged; opening
        // the stream then fails, and that exception is caught.
        File fileParentDir = fp.getParentFile();
        if (!fileParentDir.exists()) {
            logDebug("创建路径：" + fileParentDir);
            if (!fileParentDir.mkdirs()) {
                logError("SoldaVioAppExternalStorageFileUtil saveString 创建路径失败：" + fileParentDir);
            }
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(fp);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            out.write(fileContent.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断手机是否为指定 ROM
     */
    public static boolean isRom(String name) {
        // After the first call romName is cached, so later calls only compare. The comparison is
        // case-sensitive against upper-case labels.
        if (romName != null)
            return romName.equals(name);

        // Each condition assigns the probed property to romVersion before testing it. Properties
        // are tried in this fixed order, and the first non-empty one decides both fields.
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            // When no vendor property is set, a marker in Build.DISPLAY is checked. Otherwise
            // romVersion becomes "unknown" and romName the upper-cased manufacturer, so "abc"
            // becomes "ABC".
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(name);
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String propName) {
        // Runs getprop as a child process and returns only the first line of its output. An
        // IOException while starting or reading it returns null, and isRom treats null and empty
        // alike.
        String line;
        BufferedReader input = null;
        try
        {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }
        catch (IOException ex)
        {
            Log.e("Rom", "Unable to read prop " + propName, ex);
            return null;
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * 获取百度渠道支付权重
     */
    public static int getBaiduPayWeight(Context context) {

        // Goes through getMetaString, so the first character of the meta-data value is dropped:
        // "x3" gives 3. A missing or empty value gives 1, and a non-numeric remainder throws
        // NumberFormatException.
        String baiduWeights = getMetaString(context, "BAIDU_PAY_WEIGHTS");

        int result = 1;
        if (!TextUtils.isEmpty(baiduWeights)) {
            result = Integer.parseInt(baiduWeights);
        }
        return result;
    }

    /**
     * 获取广点通渠道支付权重
     */
    public static int getGdtPayWeight(Context context) {

        // Same parsing and default of 1 as the method above, for its own meta-data key.
        String gdtWeights = getMetaString(context, "GDT_PAY_WEIGHTS");

        int result = 1;
        if (!TextUtils.isEmpty(gdtWeights)) {
            result = Integer.parseInt(gdtWeights);
        }
        return result;
    }

    /**
     * 调试日志，开启 debug 模式才显示
     */
    public static void logDebug(String content) {
        // Output depends on the static debugEnabled flag. Null content is skipped rather than
        // logged.
        if (debugEnabled && content != null) {
            Log.d("soldavio_sdk_log", content);
        }
    }

    /**
     * 错误日志，开启 debug 模式才显示
     */
    public static void logError(String content) {
        // Same gating and tag as logDebug, at error level.
        if (debugEnabled && content != null) {
            Log.e("soldavio_sdk_log", content);
        }
    }

    /**
     * 设置输入过滤器
     */
    public static void setInputFilters(EditText editText) {
        // setFilters replaces any filters already on the field, such as a maximum length set in
        // the layout. The filters run in array order.
        InputFilter[] filters = new InputFilter[] {
                new InputCharFilter(),
                new InputSymbolFilter()
        };
        editText.setFilters(filters);
    }

    /**
     * 判断是否已获得指定权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // An empty permission name is reported as not granted without asking the system.
        if (TextUtils.isEmpty(permission)) { //传入的权限为空
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) { // 表示未授权
            return false;
        }

        return true;
    }

    /**
     * 是否为深色模式
     */
    public static boolean isDarkMode(Context context) {
        // 33 = UI_MODE_TYPE_NORMAL | UI_MODE_NIGHT_YES
        return context.getApplicationContext().getResources().getConfiguration().uiMode == 33;
    }

    /**
     * 下载游戏头图
     */
    public static void loadGameHeadImage(
            final Activity activity, final String headImageUrl, DownloadListener listener) {
        // With no URL, only the bundled default is reported through onResult: the landscape
        // drawable when the activity is in landscape, otherwise the portrait one.
        if (TextUtils.isEmpty(headImageUrl)) {
            SoldaVioHelper.logError("SDK后台未配置SDK游戏图");

            // 若图片地址为空则直接回调默认图片地址，默认图区分横竖屏
            if (listener != null) {
                boolean defImg = false;

                int imgDefRes = SoldaVioHelper.getDrawableId(activity, "joy_game_head_image");
                if (activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    defImg = true;
                }

                if (defImg) {
                    imgDefRes = SoldaVioHelper.getDrawableId(activity, "joy_game_head_image_landscape");
                }
                listener.onResult(imgDefRes);
            }
        } else {
            SoldaVioHelper.logDebug(String.format("SDK游戏图下载地址：%s", headImageUrl));
            // The cache key is the file name guessed from the URL, stored in the private files
            // directory. A different URL that guesses the same name reuses the cached file.
            final String imageFileName = URLUtil.guessFileName(headImageUrl, null, null);
            SoldaVioHelper.logDebug(String.format("SDK游戏图文件名：%s", imageFileName));

            String imagePath = activity.getFilesDir().getAbsolutePath();
            final File imageFile = new File(imagePath, imageFileName);
            SoldaVioHelper.logDebug(String.format("SDK游戏图缓存路径：%s", imageFile.toString()));

            // A cached file is reported with onUriReceived, and no default image is sent.
            if (imageFile.exists()) {
                SoldaVioHelper.logDebug("SDK游戏图已缓存");

                // 若图片已缓存，则直接回调缓存文件
                if (listener != null) {
                    listener.onUriReceived(Uri.fromFile(imageFile));
                }
            } else {
                SoldaVioHelper.logDebug("SDK游戏图未缓存");

                // Without a cached file, the listener first gets the default drawable id and then
                // the download is queued. With a null listener the download still runs.
                if (listener != null) {
                    boolean defImg = false;

                    int imgDefRes = SoldaVioHelper.getDrawableId(activity, "joy_game_head_image");
                    if (activity.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {
                        defImg = true;
                    }
                    // 若图片未缓存，先回调默认图片地址
                    if (defImg) {
                        imgDefRes = SoldaVioHelper.getDrawableId(activity, "joy_game_head_image_landscape");
                    }
                    listener.onResult(imgDefRes);
                }

                // 若图片未缓存，则先回调默认图片地址，再进行异步下载图片
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(headImageUrl)
                        .build();
                // enqueue runs the request on OkHttp's own threads and returns at once. The
                // activity, file name and target file are handed to FileDownloadCallback.
                client.newCall(request).enqueue(new FileDownloadCallback(activity, imageFileName, imageFile));
            }
        }
    }

    public static void showNotice(Activity activity, AnnouncementCallback callback) {
        // When SdkConfig.noticeShown is already true, no request is made and onComplete is called
        // at once.
        if (SdkConfig.noticeShown) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // The activity and callback are handed to AnnouncementHandler, and NoticeResponseHandler
        // receives that handler.
        AnnouncementHandler inner = new AnnouncementHandler(activity, callback);

        String url = "https://api.gamesdk.example/common/?ct=info&ac=notice";
        String content = new NoticeRequest(activity).buildParams();
        sendRequest(activity, url, content, new NoticeResponseHandler(inner));
    }

    /**
     * 第三方登录接口
     */
    public static void thirdLogin(Context context, String openId, String openToken,
                                  ResultCallback<LoginResponse> callback) {
        // Follows the same pattern as the other request methods: a request object builds the
        // parameter string, and a response handler wraps the typed callback.
        String url = "https://api.gamesdk.example/common/?ct=user&ac=thirdLogin";
        String content = new ThirdLoginRequest(context, openId, openToken).buildParams();
        sendRequest(context, url, content, new ThirdLoginResponseHandler(callback));
    }

    /**
     * 订单状态查询
     */
    public static void queryPayStatus(Context context, OrderInfo orderInfo) {
        // Queries without any dialog and passes a SupplementQueryCallback.
        // queryPayStatusWithDialog sends the same request with a PayStatusCallback instead.
        String sdkOrderId = orderInfo.sdkOrderId;

        SupplementQueryCallback callback = new SupplementQueryCallback(context, orderInfo);
        String url = "https://api.gamesdk.example/common/?ct=pay&ac=status";
        String contentNotice = new PayStatusRequest(context, sdkOrderId).buildParams();
        sendRequest(context, url, contentNotice, new PayStatusResponseHandler(callback));
    }

    public static void queryPayStatusWithDialog(Activity activity, OrderInfo orderInfo) {
        // 显示等待框
        if (SoldaVioHelper.progressDialog == null && !activity.isFinishing()) {
            // A new dialog is created only when the static slot is empty and the activity is not
            // finishing, so a dialog that is already set is not stacked. This method never clears
            // the field.
            SoldaVioHelper.progressDialog = new SoldaVioCustomProgressDialog(activity);
            SoldaVioHelper.progressDialog.show();
        }

        String sdkOrderId = orderInfo.sdkOrderId;

        PayStatusCallback callback = new PayStatusCallback(activity, orderInfo);
        String url = "https://api.gamesdk.example/common/?ct=pay&ac=status";
        String contentNotice = new PayStatusRequest(activity, sdkOrderId).buildParams();
        sendRequest(activity, url, contentNotice, new PayStatusResponseHandler(callback));
    }

    /**
     * 在线验证接口
     */
    public static void verifyOnline(Context context, String token, VerifyTokenListener callback) {
        // A stored SdkConfig.onlineVerifyKey skips the request and goes straight to sendHeartbeat.
        // Otherwise the listener is wrapped in VerifyCodeCallback and the key is requested with
        // the token.
        if (!TextUtils.isEmpty(SdkConfig.onlineVerifyKey)) {
            // 已有验证结果时直接回调
            if (callback != null) {
                callback.sendHeartbeat(SdkConfig.onlineVerifyKey);
            }
            return;
        }

        VerifyCodeCallback codeCallback = new VerifyCodeCallback(callback);

        String url = "https://api.gamesdk.example/common/?ct=user&ac=onlineVerify";
        String contentVerifyOnline = new RidOnlyRequest(context, token).buildParams();
        sendRequest(context, url, contentVerifyOnline, new KeyResponseHandler(codeCallback));

    }

    /**
     * 广告上报接口
     */
    public static void reportAd(Context context,
                                String eventName, String eventAdType, String reportString, ResultCallback<Void> callback) {
        // eventName, eventAdType and reportString all go to AdEventRequest to build the request
        // body.
        String url = "https://api.gamesdk.example/common/?ct=system&ac=adReport";
        String content = new AdEventRequest(context, eventName, eventAdType, reportString).buildParams();
        sendRequest(context, url, content, new AdReportResponseHandler(callback));
    }

    /**
     * 网络请求发送
     */
    public static void sendRequest(Context context, String url, String content,
                                    ResponseListener listener) {
        // The URL and body are logged only when debug logging is on.
        logDebug("请求接口：" + url);
        logDebug("请求参数：" + content);

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread; otherwise the constructor throws.
        Handler handler = new Handler();
        // Each call starts its own unpooled thread, running RequestRunnable with the URL, body,
        // handler, listener and context.
        Thread mThread = new Thread(new RequestRunnable(url, content, handler, listener, context));
        mThread.start();
    }

    /**
     * 短信发送接口
     */
    public static void sendSms(Context context, String content, String phoneNumber, ResultCallback<BaseResponse> callback) {
        // content and phoneNumber go to SmsSendRequest, and replies reach the callback through
        // SmsSendResponseHandler.
        String url = "https://api.gamesdk.example/common/?ct=sms&ac=send";
        String contentNotice = new SmsSendRequest(context, content, phoneNumber).buildParams();
        sendRequest(context, url, contentNotice, new SmsSendResponseHandler(callback));
    }

}
