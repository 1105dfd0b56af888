/*
 * Reads and writes one string in a private SharedPreferences file. get returns "" for a missing
 * key, and save writes through apply, which goes to disk asynchronously.
 */
package soldavio.util;

import android.content.Context;

/**
 * SharedPreferences 读写：一个文件名、一个键，值为字符串
 */
public class SharedPrefUtil {

    public static String get(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void save(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
