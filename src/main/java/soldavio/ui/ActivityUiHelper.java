/*
 * Makes the activity window fullscreen. On Android P and later it also lets content lay out into
 * cutouts on the short edges.
 */
package soldavio.ui;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * SDK界面窗口设置：全屏，刘海屏区域也用于显示
 */
public class ActivityUiHelper {

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With SHORT_EDGES, content can cover the cutout area, so WindowSafeAreaProvider is
            // what reports the part clear of it.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
