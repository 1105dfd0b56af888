/*
 * Static helpers that read device, app and network facts from Android system services and return
 * them mostly as strings. When a value is missing or a lookup throws, they fall back to empty,
 * zero or fixed placeholder strings. getDeviceId chooses between the OAID stored through
 * SoldaVioOaidUtil and DeviceIdUtil's fallback. getImei builds on getDeviceIdBySlot and
 * isOsVersionGreaterEqualTen, and getInstalledAppList caches its result in a static field for the
 * life of the process.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import soldavio.util.DeviceIdUtil;
import soldavio.permutil.PermissionUtil;

/**
 * 获取设备的基础信息
 */
public class SoldaVioDeviceUtil {

    /**
     * 复制文本信息到系统剪切板
     */
    public static void copyContentToClipboard(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("label", content));
    }
    
    /**
     * 获取Android_id 如果获取到的为 null ,则返回 空字符串
     */
    public static String getAndroidId(Context context) {
        String exId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (exId == null) {
            return "";
        } else {
            return exId;
        }
    }

    /**
     * Returns the install time in whole seconds as a string: firstInstallTime is in milliseconds,
     * so 5,250 ms becomes "5". A null context gives "" and a failed package lookup gives "0".
     */
    public static String getAppFirstInstallTime(Context context){
        if (context == null) {
            return "";
        }
        String time;
        Context tempContext = context.getApplicationContext();
        PackageInfo pi;
        try {
            pi = tempContext.getPackageManager().getPackageInfo(tempContext.getPackageName(), 0);
            time = String.valueOf(pi.firstInstallTime / 1000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            time = "0";
        }
        return time;
    }

    /*
      获取应用名称
     */
    public static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // labelRes is a resource id; when it does not resolve, getString throws and the catch
            // returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 取包版本代码（对比大小即可）
     */
    public static String getAppVersionCode(Context context) {
        PackageInfo pi = null;
        PackageManager pm = context.getPackageManager();
        // The value stays -1, returned as "-1", if the lookup fails. Because the result is a
        // decimal string, parse it before comparing, since "10" sorts before "9" as text.
        int versionCode = -1;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }
    
    /**
     * 获取手机品牌，如果为null ,则返回 空字符串
     */
    public static String getBrand() {
        String brand = "";
        try {
            // Brand and model are joined by "#": brand X and model Y give "X#Y".
            brand = Build.BRAND + "#" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";

        // From Android R on, the stored OAID is preferred and DeviceIdUtil's fallback is used only
        // when none has been saved; on older versions the fallback is used directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            deviceId = SoldaVioOaidUtil.getOaid(context);
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceIdUtil.getFallbackId(context);
            }
        } else {
            deviceId = DeviceIdUtil.getFallbackId(context);
        }
        
        return deviceId;
    }

    //通过插槽位置获取到的设备id
    public static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Reflection looks up a public method with the given name and one int parameter on the
            // runtime TelephonyManager class. Any exception, such as a missing method or a denied
            // call, returns "", while a null result from the method returns null.
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Method getSimID = telephonyClass.getMethod(predictedMethodName, int.class);
            Object ob_phone = getSimID.invoke(telephony, slotID);
            if (ob_phone != null) {
                return ob_phone.toString();
            }
            return null;
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * 获取IMEI，国际移动设备识别码
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the result is ""; with it, Android Q and later also get ""
            // without any query.
            if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                //10的设备
                if (isOsVersionGreaterEqualTen(context)) {
                    imei = "";
                } else {
                    telephonyManager.getDeviceId();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From O the IMEI is read by slot, slot 0 first and then slot 1. Below
                            // O the default device id is read first, then slot 1 through
                            // reflection.
                            imei = telephonyManager.getImei(0);
                            if (TextUtils.isEmpty(imei)) {  
                                imei = telephonyManager.getImei(1);
                            }
                        } else {
                            imei = telephonyManager.getDeviceId();
                            if (TextUtils.isEmpty(imei)) {
                                imei = getDeviceIdBySlot(context, "getDeviceId", 1);
                            }
                        }
                    } catch (Exception e) {
                        // If the slot-based reads throw, the default device id is read instead; if
                        // that also throws, the outer catch returns whatever imei held at that
                        // point.
                        imei = telephonyManager.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Process-wide cache, filled by the first non-empty result of getInstalledAppList. Later calls
     * return it without scanning again, so apps installed afterwards do not appear; an empty
     * result is not cached, so the next call scans again.
     */
    public static String applist = "";
    
    /**
     * 获取用户安装APP列表，用逗号隔开
     */
    public static String getInstalledAppList(Context context) {
        if (!TextUtils.isEmpty(applist)) {
            return applist;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        StringBuilder applistSb = new StringBuilder();
        int count = 0;
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            if (isUserApp(packageInfo)) {
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                // A comma goes before every name but the first. The limit is checked before each
                // append, so with 150 user apps, names 1 through 101 are appended and the 102nd
                // triggers the break.
                if (count != 0) {
                    if (count > 100) {
                        break;
                    } else {
                        applistSb.append(",");
                    }

                }
                applistSb.append(appName);
                count++;
            }
        }
        applist = applistSb.toString();
        return applist;
    }
    
    /**
     * 判断是否是用户安装app
     */
    public static boolean isUserApp(PackageInfo packageInfo) {
        // Apps flagged as system, or as updates to a system app, count as system apps; only apps
        // with neither flag are user apps.
        boolean isSysApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        isSysApp = isSysApp || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        return !isSysApp;
    }
    
    /*
     * 获取语言
     */
    public static String getLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N the first entry of the user's locale list is used. The result has the form
            // language-country, such as "zh-CN", or "en-" when the locale has no country.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    /**
     * 获取MAC地址，设备的网卡物理地址
     */
	public static String getMac(Context context){
		String str = "";
		String macSerial = "";
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) nis.nextElement();
				// Only the interface named wlan0 is read. Each byte is printed as two upper-case
				// hex digits and a colon, and the trailing colon is removed, so bytes 0x0A,0x1B
				// give "0A:1B".
				if (ni.getName().equals("wlan0")) {
					// 如果是wlan0
					byte[] macAddress = ni.getHardwareAddress();
					if(macAddress == null || macAddress.length == 0){
						continue;
					}
					StringBuilder sb = new StringBuilder();
					for (byte b : macAddress) {
						sb.append(String.format("%02X:",b));
					}
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
					}
					macSerial = sb.toString();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (!TextUtils.isEmpty(macSerial)) {
        	str = macSerial;
        } else {
            // This fixed string is returned when wlan0 is absent, has no hardware address, or
            // enumeration throws.
            str = "02:00:00:00:00:00";
        }
        return str;
	}

    /**
     * 获取当前系统的联网情况，是wifi还是其它
     */
    public static String getNetworkType(Context context) {
        String result = "unavailable";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null or unavailable active network yields "unavailable"; otherwise the framework's
        // type name is returned, such as "WIFI" or "MOBILE".
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            result = networkInfo.getTypeName();
            SoldaVioLogUtil.d("当前联网类型：" + "type = " + result + "，" + "name = " + networkInfo.getExtraInfo());
        }

        return result;
    } 

    /**
     * 获得卡商（sim卡运营商名字），1-中国移动，2-中国联通，3-中国电信，4-未知
     */
    public static String getOperator(Context context) {
        int operator = 4;
        try {
            TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // The SIM operator string is matched against three fixed groups of codes mapped to 1,
            // 2 and 3. A null string, any other code, or an exception leaves 4.
            String ProvidersName = iPhoneManager.getSimOperator();
            if (ProvidersName != null) {
                if (ProvidersName.equals("46000") || ProvidersName.equals("46002") || ProvidersName.equals("46004") || ProvidersName.equals("46007")) {
                    operator = 1;
                } else if (ProvidersName.equals("46001") || ProvidersName.equals("46006") || ProvidersName.equals("46009")) {
                    operator = 2;
                } else if (ProvidersName.equals("46003") || ProvidersName.equals("46005") || ProvidersName.equals("46011")) {
                    operator = 3;
                } else {
                    operator = 4;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return String.valueOf(operator);
        }
    }

    /**
     * 获取当前操作系统版本
     */
    public static String getOsVersion() {
        String systemVersion = "";
        try {
            systemVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemVersion;
    }
   
    /*包名*/
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
    
    /**
     * Returns the size in bytes of this app's public source file, found by matching its own
     * package among installed applications. The file length is cast to int, and "0" is returned
     * when no entry matches or any step throws.
     */
    public static String getPackageSize(Context context) {
        Integer len = 0;
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            List<ApplicationInfo> list = pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            for (int i = 0; i < list.size(); i++) {
                ApplicationInfo appInfo = list.get(i);
                String name = appInfo.packageName;
                if (name.equals(packageName)) {
                    String sourceDir = appInfo.publicSourceDir;
                    len = Integer.valueOf((int) new File(sourceDir).length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return len + "";
    }
    
    /*app当前系统时间*/
    public static String getTimestampStr() {
        // Seconds since the epoch, truncated, as a decimal string.
        return System.currentTimeMillis()/1000 + "";
    }

    /**
     * 是否是i18n版
     * 目前判断方式是语言为非中文则算i18n
     */
    public static boolean isI18n() {
        String language = getLanguage();

        // Only the exact tags zh-CN, zh-HK and zh-TW count as Chinese; any other value, including
        // "zh-" or "zh-SG", makes this return true.
        boolean isZhCN = language.equals("zh-CN");
        boolean isZhHK = language.equals("zh-HK");
        boolean isZhTW = language.equals("zh-TW");

        if (!isZhCN && !isZhHK && !isZhTW) {
            return true;
        }

        return false;
    }

    /**
     * 当前系统版本是否大于等于10.0
     */
    public static boolean isOsVersionGreaterEqualTen(Context context) {
        // A null context returns false even on Q and later.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前是否是debug
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
