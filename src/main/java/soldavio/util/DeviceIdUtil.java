/*
 * Returns a stored random device id. On first use it makes a 32-character hex UUID with the dashes
 * removed and saves it, and an empty stored value counts as missing.
 */
package soldavio.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 无 OAID 时的设备标识：首次生成一个随机 id 并保存，之后一直使用它
 */
public class DeviceIdUtil {

    public static String getFallbackId(Context context) {
        String deviceId = SharedPrefUtil.get(context, "OK_JOY_SHARE_PREFERENCES_FILE_DEVICE_ID", "OK_JOY_SHARE_PREFERENCES_KEY_DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            SharedPrefUtil.save(context, "OK_JOY_SHARE_PREFERENCES_FILE_DEVICE_ID", "OK_JOY_SHARE_PREFERENCES_KEY_DEVICE_ID", deviceId);
        }
        return deviceId;
    }
}
