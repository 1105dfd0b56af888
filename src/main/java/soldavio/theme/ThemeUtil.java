package soldavio.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * 深色模式判断；SDK界面全屏沉浸式显示
 */
public class ThemeUtil {

    public static boolean isNightMode(Context context) {
        int uiMode = context.getApplicationContext().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Hides the status and navigation bars. The system shows them again when the activity leaves
     * the screen, so this runs on every start.
     */
    public static void apply(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
