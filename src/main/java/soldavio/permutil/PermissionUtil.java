/*
 * Static helpers that report whether the app holds a permission, using
 * ContextCompat.checkSelfPermission, with shortcuts for reading and writing external storage.
 * isAboveMarshmallow reports whether the device runs API level 23 or newer.
 */
package soldavio.permutil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * PermissionUtil 权限工具类
 *
 */
public class PermissionUtil {
    public static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasReadStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null or empty permission name returns false without calling checkSelfPermission.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        boolean result = false;

        result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

        return result;
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
