/*
 * Stores and reads the OAID as a string in one fixed SharedPreferences file and key;
 * SoldaVioDeviceUtil.getDeviceId reads it through getOaid on Android R and later.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;

import soldavio.util.SharedPrefUtil;

/**
 * 保存、取OAID
 */
public class SoldaVioOaidUtil {
    /**
     * 获取OAID
     */
    public static String getOaid(Context context) {
        return SharedPrefUtil.get(context, "OK_JOY_SHARE_PREFERENCES_FILE_OAID", "OK_JOY_SHARE_PREFERENCES_KEY_OAID");
    }

    public static void saveOaid(Context context, String oaid) {
        SharedPrefUtil.save(context, "OK_JOY_SHARE_PREFERENCES_FILE_OAID", "OK_JOY_SHARE_PREFERENCES_KEY_OAID", oaid);
    }
}
