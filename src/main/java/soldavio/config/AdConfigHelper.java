/*
 * Reads the SDK's settings from the application's manifest meta-data as strings. Every getter goes
 * through getMeta, which turns a missing context, package, bundle or key into "". Some getters
 * fall back to an older key name when the newer one is empty. The two rate getters parse the value
 * as an int and use 1 when it is not a number.
 */
package soldavio.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The SDK's settings, read from the application's meta-data in AndroidManifest.xml.
 * A missing key reads as "".
 */
public class AdConfigHelper {

    /**
     * Each call fetches ApplicationInfo again, so nothing is cached and a repeated read costs a
     * package-manager lookup. A null context gives "" and not an exception.
     */
    public static String getMeta(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // aapt stores a value such as "1" as a number, so it is read as an Object.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns a numeric meta-data value into its text, so 3 stored as an
            // Integer reads back as "3". Only a null value gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The new key wins whenever it has a non-empty value. Only when it is missing or "" is oldKey
     * read, so a manifest with just the old key still works.
     */
    private static String getMeta(Context context, String key, String oldKey) {
        String value = getMeta(context, key);
        return TextUtils.isEmpty(value) ? getMeta(context, oldKey) : value;
    }

    /**
     * Falls back to OK_PLATFORM when SOLDAVIO_PLATFORM is empty. Game id and ad id below follow
     * the same pattern with their own old keys.
     */
    public static String getPlatform(Context context) {
        return getMeta(context, "SOLDAVIO_PLATFORM", "OK_PLATFORM");
    }

    public static String getGameId(Context context) {
        return getMeta(context, "SOLDAVIO_GAMEID", "OK_GAME_ID");
    }

    public static String getAdId(Context context) {
        return getMeta(context, "SOLDAVIO_ADID", "OK_ADID");
    }

    /**
     * From here on, the getters read a single key with no fallback.
     */
    public static String getAppOnlyId(Context context) {
        return getMeta(context, "SOLDAVIO_APP_ONLY_ID");
    }

    public static String getEnvironment(Context context) {
        return getMeta(context, "SOLDAVIO_ENVIRONMENT");
    }

    public static String getBuildType(Context context) {
        return getMeta(context, "SOLDAVIO_BUILD_TYPE");
    }

    public static String getChannel(Context context) {
        return getMeta(context, "SOLDAVIO_CHANNEL");
    }

    public static String getChannelId(Context context) {
        return getMeta(context, "SOLDAVIO_CHANNEL_ID");
    }

    public static String getChannelCode(Context context) {
        return getMeta(context, "SOLDAVIO_CHANNEL_CODE");
    }

    public static String getAdConfig(Context context) {
        return getMeta(context, "SOLDAVIO_AD_CONFIG");
    }

    public static String getAdChannel(Context context) {
        return getMeta(context, "SOLDAVIO_AD_CHANNEL");
    }

    public static String getNoAdFlag(Context context) {
        return getMeta(context, "SOLDAVIO_NO_AD");
    }

    public static String getSigmobFlag(Context context) {
        return getMeta(context, "SOLDAVIO_SIGMOB");
    }

    public static String getTapTapFlag(Context context) {
        return getMeta(context, "SOLDAVIO_TAPTAP");
    }

    public static String getAdSdkName(Context context) {
        return getMeta(context, "SOLDAVIO_AD_SDK_NAME");
    }

    public static String getAntiAddictionSwitch(Context context) {
        return getMeta(context, "SOLDAVIO_ANTI_ADDICTION_SWITCH");
    }

    public static String getTapAntiAddictionFlag(Context context) {
        return getMeta(context, "SOLDAVIO_TAP_ANTI_ADDICTION");
    }

    public static String getPaySwitch(Context context) {
        return getMeta(context, "SOLDAVIO_PAY_SWITCH");
    }

    public static String getTapTapPaySwitch(Context context) {
        return getMeta(context, "SOLDAVIO_TAPTAP_PAY_SWITCH");
    }

    public static String getBaiduSetId(Context context) {
        return getMeta(context, "BAIDU_SET_ID");
    }

    public static String getBaiduSecretKey(Context context) {
        return getMeta(context, "BAIDU_SECRET_KEY");
    }

    public static String getGdtSetId(Context context) {
        return getMeta(context, "GDT_SET_ID");
    }

    public static String getGdtSecretKey(Context context) {
        return getMeta(context, "GDT_SECRET_KEY");
    }

    public static String getAppId(Context context) {
        return getMeta(context, "UC_APP_ID");
    }

    public static String getAppName(Context context) {
        return getMeta(context, "UC_APP_NAME");
    }

    public static String getAppChannel(Context context) {
        return getMeta(context, "UC_APP_CHANNEL");
    }

    /**
     * The result comes from getRate, so a missing or non-integer BAIDU_PAY_WEIGHTS reads as 1.
     */
    public static int getBaiduExchangeRate(Context context) {
        return getRate(context, "BAIDU_PAY_WEIGHTS");
    }

    public static int getGdtExchangeRate(Context context) {
        return getRate(context, "GDT_PAY_WEIGHTS");
    }

    /**
     * A missing key gives "", and Integer.parseInt("") throws, so it also yields 1. "2" gives 2,
     * while "1.5" or "abc" gives 1. A negative integer such as "-2" is returned as it is.
     */
    private static int getRate(Context context, String key) {
        try {
            return Integer.parseInt(getMeta(context, key));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
