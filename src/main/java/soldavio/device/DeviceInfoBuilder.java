/*
 * Collects device, app and environment values into a ParamMap, signs them and turns them into an
 * encoded request body. buildRequestBody drives the flow: it calls buildParams, signs the values
 * in sorted-key order, serializes them to JSON, Base64-encodes and then URL-encodes the JSON, and
 * returns it as a "data=" form field. buildParams calls getDeviceId and detectEmulator and reads
 * two pieces of shared state. These are the OAID shared-preferences entry, which getDeviceId also
 * reads, and the static installed-app cache in AppListUtils. Most lookups sit in their own try
 * block, so one failure leaves that field at its default without stopping the rest.
 */
package soldavio.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONObject;

import soldavio.common.AppListUtils;
import soldavio.common.SignUtil;
import soldavio.database.DatabaseHelper;
import soldavio.emulator.EmulatorCheckResult;
import soldavio.emulator.EmulatorChecker;
import soldavio.util.SoldaVioHelper;

/**
 * 参数生成
 */

public abstract class DeviceInfoBuilder {

    /**
     * Log tag used only by the emulator checks in detectEmulator.
     */
    private static final String TAG = "SoldaVioEmulatorCheckUtil";

    /**
     * 上下文
     */
    public Context context;

    /**
     * Every method reads this context, and buildParams dereferences it directly, so it must be
     * non-null before any build call.
     */
    public DeviceInfoBuilder(Context context) {
        this.context = context;
    }


    /**
     * 设备码
     *
     * @return
     */
    public String getDeviceId() {
        //如果是Android 11及以上并且OAID可用就获取OAID码，否则都是使用之前的方式获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //检查是否获取到了oaid
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE);
            // On API 30 and above, a non-empty OAID cached in this preferences file wins.
            // buildParams reads the same file and key for "oaid", so on those devices "deviceid"
            // and "oaid" carry the same value.
            String oaid = sharedPreferences.getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", "");
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
        }
        // Below API 30, or when no OAID has been stored, the helper supplies the id.
        return SoldaVioHelper.getDeviceId(this.context);
    }


    public String buildRequestBody() {
        // The map is built fresh on each call, so "time" and the signature change from one request
        // to the next.
        ParamMap paramMap = buildParams();
        //排序
        ArrayList<String> keys = new ArrayList<String>(paramMap.keySet());
        // Sorting gives the concatenation a fixed order whatever the map's iteration order is. For
        // example, {b:"2", a:"1"} yields "12" before the sign key is appended.
        Collections.sort(keys);
        String signParam = "";
        for (String key : keys) {
            String value = paramMap.get(key);
            // Password fields are replaced by sign(value + salt + value), both in the signed
            // string and in the map, so the JSON carries the signed form. Writing to the map here
            // is fine because the loop iterates over the separate keys list.
            if ("password".equals(key) || "repassword".equals(key)) {
                String mReservedPY = "YOUR_PASSWORD_SALT";  //登录密码、修改密码时的特殊签名算法
                value = SignUtil.sign(value + mReservedPY + value);
                paramMap.putIfNotEmpty(key, value);
            }
            // Values are joined with no separator, so only the order and content of the values
            // affect the signature, not the keys.
            signParam = signParam + value;
        }
        String mSignKeyForData = "YOUR_SIGN_KEY";
        String sign = SignUtil.sign(signParam + mSignKeyForData);
        // "sign" is added after the loop, so it is not part of its own input.
        paramMap.putIfNotEmpty("sign", sign);

        JSONObject jsonObject = new JSONObject(paramMap);
        String json = jsonObject.toString();
        //日志中隐藏密码字段
        JSONObject logObject = new JSONObject(paramMap);
        logObject.remove("password");
        logObject.remove("repassword");
        SoldaVioHelper.logDebug("请求参数列表：" + logObject.toString());

        String data = "";
        // The JSON is Base64-encoded without line breaks and then URL-encoded, because Base64
        // output can contain '+', '/' and '='. If UTF-8 were unsupported, data would stay "" and
        // the body would be just "data=".
        try {
            //第一次编码
            byte[] bytes = Base64.encode(json.getBytes("utf-8"), Base64.NO_WRAP);
            //第二次编码
            data = URLEncoder.encode(new String(bytes, "utf-8"), "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "data=" + data;
    }


    public ParamMap buildParams() {
        // The fields are gathered in a fixed order, and most sit in their own try block so that
        // one failing lookup keeps its default instead of aborting the whole map.
        ParamMap request = new ParamMap();

        request.putIfNotEmpty("deviceid", getDeviceId());//设备码
        request.putIfNotEmpty("gameid", SoldaVioHelper.getGameId(this.context));//游戏id
        request.putIfNotEmpty("platform", SoldaVioHelper.getPlatform(this.context));
        request.putIfNotEmpty("adid", SoldaVioHelper.getChannel(this.context));
        //操作系统名称  "android"（String）
        request.putIfNotEmpty("os", "android");

        //操作系统版本 10（String）
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.putIfNotEmpty("osversion", osVersion);

        // -1 is sent as "appversion" if the app's own package cannot be found.
        int appVersionCode = -1;
        PackageManager pm = this.context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //App的版本号（整数）
        request.putIfNotEmpty("appversion", "" + appVersionCode);


        //SDK版本号（字符串）
        request.putIfNotEmpty("sdkversion", "1.5.3");

        //设备商 "Xiaomi#MI 8 SE"（String）
        String device = "";
        try {
            // Sent as "BRAND#MODEL", joined with a single '#'.
            device = Build.BRAND + "#" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.putIfNotEmpty("brand", device);

        //语言
        request.putIfNotEmpty("lang", AppListUtils.getLanguage());

        //时间戳（秒）
        request.putIfNotEmpty("time", System.currentTimeMillis() / 1000 + "");

        //IMEI号（String）
        String imei = "";
        try {
            //如果是模拟器先直接返回
            TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            // The IMEI is read only when READ_PHONE_STATE is granted and AppListUtils does not
            // report an emulator; otherwise imei stays "".
            if (SoldaVioHelper.hasPermission(this.context, Manifest.permission.READ_PHONE_STATE)
                    && !AppListUtils.isEmulator(this.context)) {
                tm.getDeviceId();
                try {
                    // On API 26 and above, slot 0 is tried first and slot 1 only if slot 0 is
                    // empty. Older devices try getDeviceId() first, then a reflective
                    // getDeviceId(int) for slot 1. Any failure in that reflective lookup leaves
                    // imei as "".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei(0);
                        if (TextUtils.isEmpty(imei)) {
                            imei = tm.getImei(1);
                        }
                    } else {
                        //get the imei / esn
                        imei = tm.getDeviceId();
                        if (TextUtils.isEmpty(imei)) {
                            //Use reflection to get the second SIM card at the same time
                            TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                            try {
                                // The overload is looked up by name at runtime, so a
                                // TelephonyManager without it ends in the catch below instead of
                                // failing to link.
                                Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
                                Method method = telephonyClass.getMethod("getDeviceId", new Class[]{int.class});
                                Object ob_phone = method.invoke(telephony, 1);
                                if (ob_phone != null) {
                                    imei = ob_phone.toString();
                                } else {
                                    imei = null;
                                }
                            } catch (Exception e) {
                                imei = "";
                            }
                        }
                    }
                } catch (Exception e) {
                    //如果发生异常确定第一个的imei
                    imei = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception anywhere in this block, including from the retry in the inner catch,
            // leaves imei empty.
            imei = "";
        }
        request.putIfNotEmpty("imei", imei);
        //运营商
        int opers = 4;//4未知，1移动 2联通 3电信
        // The SIM operator string is matched exactly against three fixed code groups, mapping to
        // 1, 2 and 3; a null value, any other code, or an exception keeps 4. For example, "46001"
        // maps to 2.
        try {
            TelephonyManager telManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telManager.getSimOperator();
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
                    opers = 1;
                } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                    opers = 2;
                } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                    opers = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.putIfNotEmpty("operators", String.valueOf(opers));


        //wlan0的Mac地址，获取不到时为02:00:00:00:00:00
        String mac = "02:00:00:00:00:00";
        // Scans for the interface named "wlan0" with a non-empty hardware address. Each byte is
        // formatted as "%02X:" and the trailing colon is dropped, so bytes 0x0A, 0xFF become
        // "0A:FF". If no such interface is found, the default from the line above is kept.
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface.getName().equals("wlan0")) {
                    byte[] address = networkInterface.getHardwareAddress();
                    if (address != null && address.length != 0) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : address) {
                            buf.append(String.format("%02X:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();
                        // Stops at the first wlan0 interface that has an address.
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        request.putIfNotEmpty("mac", mac);


        //包名
        request.putIfNotEmpty("packagename", this.context.getPackageName());

        //包大小（int）
        int packageSize = 0;
        // Sends the byte length of the app's own base APK, read from publicSourceDir and narrowed
        // to int with intValue(). It stays 0 if the package is not found in the list or a lookup
        // throws.
        try {
            String packageName = null;
            PackageManager packageManager = this.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            packageName = packageInfo.packageName;
            // The app's own entry is found by scanning every installed application for a matching
            // package name.
            List<ApplicationInfo> infos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < infos.size(); i++) {
                ApplicationInfo applicationInfo = infos.get(i);
                if (applicationInfo.packageName.equals(packageName)) {
                    String publicSourceDir = applicationInfo.publicSourceDir;
                    File baseApkFile = new File(publicSourceDir);
                    packageSize = Long.valueOf(baseApkFile.length()).intValue();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.putIfNotEmpty("packagesize", String.valueOf(packageSize));

        // ANDROID_ID can come back null, so it is normalized to "" before being put.
        String androidID = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null) {
            androidID = "";
        }
        request.putIfNotEmpty("androidid", androidID);


        // Same preferences file and key as getDeviceId, so both fields reflect whatever OAID was
        // stored before this call.
        SharedPreferences sharedPreferenceOAI = this.context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE);
        String oaid = sharedPreferenceOAI.getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", "");
        request.putIfNotEmpty("oaid", oaid);

        //app安装时间戳，秒为单位。如：1577782046
        String first_install_time_sec = "";
        // The first install time is converted from milliseconds to whole seconds by integer
        // division, so 1500 ms becomes "1". A failed package lookup sends "0".
        if (this.context != null) {
            Context applicationContext = this.context.getApplicationContext();
            try {
                PackageManager pm2 = applicationContext.getPackageManager();
                PackageInfo packageInfo = pm2.getPackageInfo(applicationContext.getPackageName(), 0);
                first_install_time_sec = packageInfo.firstInstallTime / 1000 + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                first_install_time_sec = "0";
            }
        }
        request.putIfNotEmpty("firstinstalltime", first_install_time_sec);


        //模拟器检测
        StringBuilder emulator = new StringBuilder();
        // The boolean verdict is appended, so "isemulator" is sent as the text "true" or "false".
        emulator.append(detectEmulator(this.context));
        request.putIfNotEmpty("isemulator", emulator + "");


        //获取用户安装的app，非系统
        String appString = "";
        // AppListUtils.appListCache is static, so the list is built once and then reused by every
        // builder in the process. An empty result is indistinguishable from "not built yet", so a
        // device with no user apps rebuilds the list on every call.
        if (TextUtils.isEmpty(AppListUtils.appListCache)) {
            //Get all installed package
            PackageManager packageManager = this.context.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            int appNum = 0;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < packageInfoList.size(); ++i) {
                PackageInfo packageInfo = packageInfoList.get(i);
                //Fiterate the application installed in non-system
                if (AppListUtils.isUserApp(packageInfo)) {
                    // Visible labels, not package names, are collected, joined with commas.
                    String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    //Determine if the application number exceeds 100
                    if (appNum != 0) {
                        if (appNum > 100) {
                            break;
                        } else {
                            stringBuilder.append(",");
                        }
                    }
                    stringBuilder.append(appName);
                    appNum++;
                }
            }
            appString = stringBuilder.toString();
            AppListUtils.appListCache = appString;
        } else {
            appString = AppListUtils.appListCache;
        }
        request.putIfNotEmpty("applist", appString);

        // "body" is a fixed constant, and like every other value it goes into the signature.
        request.putIfNotEmpty("body", "soldavio");
        return request;
    }

    /**
     * 模拟器检测：CPU为intel/amd或任一属性命中模拟器特征即为模拟器，否则可疑项超过3个视为模拟器。
     * 属性检测结果：0 无法获取（可疑），1 命中模拟器特征，2 未命中
     */
    private boolean detectEmulator(Context context) {
        // Checks run in a fixed order. A CPU text hit, or any property check scoring 1, returns
        // true at once. A missing property adds to suspectCount, and later feature checks only
        // add. The final verdict is whether more than three suspects were counted. The singleton
        // is fetched before the null check, so a null context throws only after that.
        EmulatorChecker checker = EmulatorChecker.SingletonHolder.INSTANCE;
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        String cpuInfo = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            // /proc/cpuinfo is read through a cat subprocess, with lines joined without separators
            // and lowercased. Any failure is swallowed and leaves cpuInfo as "", which matches
            // nothing. The finally block closes the reader and destroys the process in every case.
            process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();
            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            cpuInfo = buffer.toString().toLowerCase();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // This is a substring test over the whole joined text, so either word appearing anywhere
        // in it is decisive.
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            return true;
        }

        String hardware = checker.getProperty("ro.hardware");
        EmulatorCheckResult hardwareResult;
        if (hardware == null) {
            hardwareResult = new EmulatorCheckResult(0, null);
        } else {
            String hardwareLower = hardware.toLowerCase();
            Log.d(TAG, "checkFeaturesByHardware: " + hardwareLower);
            int result;
            // The hardware value is matched exactly, after lowercasing, against a fixed list. The
            // property checks that follow use substring tests instead.
            switch (hardwareLower) {
                case "ttvm":
                case "ttvm_x86":
                case "nox":
                case "cancro":
                case "intel":
                case "vbox":
                case "vbox86":
                case "android_x86":
                    result = 1;
                    break;
                default:
                    result = 2;
                    break;
            }
            hardwareResult = new EmulatorCheckResult(result, hardware);
        }
        // The unlowercased hardware value is kept for the consistency check at the end.
        String hardwareValue = hardwareResult.value;
        Log.d(TAG, "hardwareResult: " + hardwareResult.result);
        int suspectCount = 0;
        if (hardwareResult.result == 1) {
            return true;
        } else if (hardwareResult.result == 0) {
            suspectCount++;
        }

        String flavor = checker.getProperty("ro.build.flavor");
        EmulatorCheckResult flavorResult;
        if (flavor == null) {
            flavorResult = new EmulatorCheckResult(0, null);
        } else {
            String flavorLower = flavor.toLowerCase();
            int result = flavorLower.contains("vbox") || flavorLower.contains("sdk_gphone") ? 1 : 2;
            flavorResult = new EmulatorCheckResult(result, flavor);
        }
        Log.d(TAG, "flavorResult: " + flavorResult.result);
        if (flavorResult.result == 1) {
            return true;
        } else if (flavorResult.result == 0) {
            suspectCount++;
        }

        String model = checker.getProperty("ro.product.model");
        EmulatorCheckResult modelResult;
        if (model == null) {
            modelResult = new EmulatorCheckResult(0, null);
        } else {
            String modelLower = model.toLowerCase();
            int result = modelLower.contains("google_sdk") || modelLower.contains("emulator")
                    || modelLower.contains("android sdk built for x86") ? 1 : 2;
            modelResult = new EmulatorCheckResult(result, model);
        }
        Log.d(TAG, "modelResult: " + modelResult.result);
        if (modelResult.result == 1) {
            return true;
        } else if (modelResult.result == 0) {
            suspectCount++;
        }

        String manufacturer = checker.getProperty("ro.product.manufacturer");
        EmulatorCheckResult manufacturerResult;
        if (manufacturer == null) {
            manufacturerResult = new EmulatorCheckResult(0, null);
        } else {
            String manufacturerLower = manufacturer.toLowerCase();
            int result = manufacturerLower.contains("genymotion") || manufacturerLower.contains("netease") ? 1 : 2;
            manufacturerResult = new EmulatorCheckResult(result, manufacturer);
        }
        Log.d(TAG, "manufacturerResult: " + manufacturerResult.result);
        if (manufacturerResult.result == 1) {
            return true;
        } else if (manufacturerResult.result == 0) {
            suspectCount++;
        }

        String board = checker.getProperty("ro.product.board");
        EmulatorCheckResult boardResult;
        if (board == null) {
            boardResult = new EmulatorCheckResult(0, null);
        } else {
            String boardLower = board.toLowerCase();
            int result = boardLower.contains("android") || boardLower.contains("goldfish") ? 1 : 2;
            boardResult = new EmulatorCheckResult(result, board);
        }
        Log.d(TAG, "boardResult: " + boardResult.result);
        if (boardResult.result == 1) {
            return true;
        } else if (boardResult.result == 0) {
            suspectCount++;
        }

        String platform = checker.getProperty("ro.board.platform");
        Log.i(TAG, "checkFeaturesByPlatform: " + platform);
        EmulatorCheckResult platformResult;
        if (platform == null) {
            platformResult = new EmulatorCheckResult(0, null);
        } else {
            int result = platform.toLowerCase().contains("android") ? 1 : 2;
            platformResult = new EmulatorCheckResult(result, platform);
        }
        String platformValue = platformResult.value;
        Log.d(TAG, "platformResult: " + platformResult.result);
        if (platformResult.result == 1) {
            return true;
        } else if (platformResult.result == 0) {
            suspectCount++;
        }

        String baseBand = checker.getProperty("gsm.version.baseband");
        Log.i(TAG, "checkFeaturesByBaseBand: " + baseBand);
        EmulatorCheckResult baseBandResult;
        if (baseBand == null) {
            baseBandResult = new EmulatorCheckResult(0, null);
        } else if ("null".equals(baseBand)) {
            baseBandResult = new EmulatorCheckResult(0, null);
        } else {
            int result = baseBand.contains("1.0.0.0") ? 1 : 2;
            baseBandResult = new EmulatorCheckResult(result, baseBand);
        }
        Log.d(TAG, "baseBandResult: " + baseBandResult.result);
        if (baseBandResult.result == 1) {
            return true;
        } else if (baseBandResult.result == 0) {
            // A missing baseband counts as two suspects, the only check weighted above one.
            suspectCount += 2;
        }

        int sensorNumber = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL).size();
        Log.d(TAG, "sensorNumber = " + sensorNumber);
        // Between 4 and 7 sensors inclusive adds a suspect; fewer or more adds nothing.
        if (sensorNumber <= 7 && sensorNumber >= 4) {
            suspectCount++;
        }

        String userApps = checker.execCommand("pm list package -3");
        int userAppNumber;
        if (TextUtils.isEmpty(userApps)) {
            userAppNumber = 0;
        } else {
            // For output "package:a\npackage:b", the split yields "", "a\n" and "b", so
            // userAppNumber is 3. Empty output gives 0, which also counts as a suspect.
            userAppNumber = userApps.split("package:").length;
        }
        Log.d(TAG, "userAppNumber = " + userAppNumber);
        if (userAppNumber <= 5) {
            suspectCount++;
        }

        // Missing camera flash, camera and Bluetooth features each add one suspect independently.
        boolean supportCameraFlash = context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        Log.d(TAG, "supportCameraFlash = " + supportCameraFlash);
        if (!supportCameraFlash) {
            suspectCount++;
        }
        boolean supportCamera = context.getPackageManager().hasSystemFeature("android.hardware.camera");
        Log.d(TAG, "supportCamera = " + supportCamera);
        if (!supportCamera) {
            suspectCount++;
        }
        boolean supportBluetooth = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth");
        Log.d(TAG, "supportBluetooth = " + supportBluetooth);
        if (!supportBluetooth) {
            suspectCount++;
        }

        boolean hasLightSensor = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        Log.d(TAG, "hasLightSensor = " + hasLightSensor);
        if (!hasLightSensor) {
            suspectCount++;
        }
        boolean hasProximitySensor = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
        Log.d(TAG, "hasProximitySensor = " + hasProximitySensor);
        if (!hasProximitySensor) {
            suspectCount++;
        }

        String cgroup = checker.execCommand("cat /proc/self/cgroup");
        EmulatorCheckResult cgroupResult;
        if (cgroup == null) {
            cgroupResult = new EmulatorCheckResult(0, null);
        } else {
            // Readable cgroup output is never scored 1; only a null result adds a suspect.
            cgroupResult = new EmulatorCheckResult(2, cgroup);
        }
        Log.d(TAG, "cgroupResult = " + cgroupResult);
        if (cgroupResult.result == 0) {
            suspectCount++;
        }

        //硬件与平台信息不一致
        if (!TextUtils.isEmpty(hardwareValue) && !TextUtils.isEmpty(platformValue) && hardwareValue.contains("kirin")
                && (platformValue.contains("msm") || platformValue.contains("APQ"))) {
            // This uses case-sensitive substring tests on the raw hardware and platform values:
            // one fixed hardware family paired with either of two platform prefixes adds one
            // suspect.
            suspectCount++;
        }
        Log.i(TAG, "isEmulator: suspectCount = " + suspectCount);
        // For example, a missing baseband (2), no flash (1) and no light sensor (1) give 4, which
        // is greater than 3, so the result is true. A total of exactly 3 gives false.
        return suspectCount > 3;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing DeviceInfoBuilder. It
     * holds one activation string and passes null to DatabaseHelper.
     */
    public class ActivationData extends DatabaseHelper {
        public String activation;

        protected ActivationData() {
            super(null);
        }
    }
}
