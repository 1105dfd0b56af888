/*
 * Marks privacy consent by storing "1" under a fixed preferences file and key, which can be read
 * back through SharedPrefUtil.get.
 */
package soldavio.startup;

import android.content.Context;

import soldavio.util.SharedPrefUtil;

/**
 * 同意隐私协议后的启动处理：记录用户已同意
 */
public class StartupHelper {

    public static final String PRIVACY_FILE = "OK_JOY_SHARE_PREFERENCES_FILE_PRIVACY";
    public static final String PRIVACY_KEY = "OK_JOY_SHARE_PREFERENCES_KEY_PRIVACY_AGREED";

    public static void onPrivacyAgreed(Context context) {
        SharedPrefUtil.save(context, PRIVACY_FILE, PRIVACY_KEY, "1");
    }
}
