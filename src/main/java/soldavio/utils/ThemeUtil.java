/*
 * Finishes the given activity unless it is already finishing, then kills the current process.
 */
package soldavio.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * 退出应用
 */
public class ThemeUtil {

    public static void exitApp(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }
}
