/*
 * Computes the window's safe area as a Rect in pixels. It starts from the decor view's size and
 * falls back to the display size before the first layout. On Android P and later it then pulls
 * each edge in by the cutout's safe inset.
 */
package soldavio.safearea;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 窗口安全区域：窗口中不被刘海等挖孔遮挡的部分。窗口尚未布局时按屏幕大小计算。
 */
public class WindowSafeAreaProvider {
    private final Activity activity;

    private WindowSafeAreaProvider(Activity activity) {
        this.activity = activity;
    }

    public static WindowSafeAreaProvider create(Activity activity) {
        return new WindowSafeAreaProvider(activity);
    }

    public Rect getSafeArea() {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect(0, 0, decorView.getWidth(), decorView.getHeight());
        // Before layout the decor view measures 0×0, so the display metrics take its place, for
        // example 1080×2340.
        if (rect.isEmpty()) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            rect.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        // DisplayCutout exists only from API 28, so below that the full rect comes back.
        // getRootWindowInsets gives null for a view that isn't attached, so both nulls fall
        // through untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                // Example: a 1080×2340 window with a 100 px top inset gives (0, 100, 1080, 2340).
                rect.left += cutout.getSafeInsetLeft();
                rect.top += cutout.getSafeInsetTop();
                rect.right -= cutout.getSafeInsetRight();
                rect.bottom -= cutout.getSafeInsetBottom();
            }
        }
        return rect;
    }
}
