/*
 * Shows, moves and removes the age-rating floating badge. The live view is kept in a static field
 * on SoldaVioAgeFloatViewService. The WindowManager it was added through is kept here, so removal
 * uses the same manager. With overlay permission the badge is an application overlay added through
 * the application context. Without it, the badge is attached to the given activity's window.
 * Activities should call release when destroyed, so a badge tied to them is removed.
 */
package soldavio.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.soldavio.okjoysdk.function.rightAge.SoldaVioAgeFloatViewService;
import com.soldavio.okjoysdk.function.rightAge.SoldaVioAgeFloatWindowView;
import com.soldavio.okjoysdk.view.dialog.SoldaVioRightAgeTipsDialog;

/**
 * 适龄提示悬浮窗管理。悬浮窗保存在 SoldaVioAgeFloatViewService.floatView。
 * 有悬浮窗权限时作为应用悬浮窗显示，可跨界面保留；否则挂在传入 Activity 的窗口上。
 * 点击悬浮窗显示适龄提示弹窗。
 */
public class FloatViewManager {

    /**
     * The manager the current floatView was added with. It is set in show and cleared in dismiss,
     * and must match the view for removeViewImmediate to work.
     */
    private static WindowManager windowManager;

    public interface CheckCallback {
        /**
         * @param keepFloat true：悬浮窗可跨界面保留（有悬浮窗权限）
         */
        void onTokenCheck(boolean keepFloat);
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * 检查悬浮窗权限，结果回调给 callback
     */
    public static void check(Activity activity, CheckCallback callback) {
        // Reports only the overlay permission state. It creates no view, and a null callback is
        // ignored.
        boolean canKeep = canDrawOverlays(activity);
        if (callback != null) {
            callback.onTokenCheck(canKeep);
        }
    }

    /**
     * 显示悬浮窗。已挂在该 Activity 上时只恢复显示，否则从原来的窗口移到该 Activity。
     */
    public static void show(final Activity activity) {
        // A finishing activity cannot host a new window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SoldaVioAgeFloatWindowView floatView = SoldaVioAgeFloatViewService.floatView;
        // Same activity and still attached: reuse the view instead of adding a second one.
        if (floatView != null && floatView.mActivity == activity && floatView.getParent() != null) {
            floatView.show();
            return;
        }
        // Any badge on another window, or detached, is removed first. This keeps at most one badge
        // in the static field.
        dismiss();

        floatView = new SoldaVioAgeFloatWindowView(activity);
        floatView.setOnListener(new SoldaVioAgeFloatWindowView.OnFloatClickListener() {
            @Override
            public void onClick2() {
                new SoldaVioRightAgeTipsDialog(activity).show();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = SoldaVioAgeFloatWindowView.viewWidth;
        params.height = SoldaVioAgeFloatWindowView.viewHeight;
        params.gravity = Gravity.TOP | Gravity.START;
        // The starting position is the view's safe-area top-left. It is combined with TOP|START
        // gravity, so x and y are measured from that corner.
        Rect safeArea = floatView.getWindowSafeAreaRect();
        params.x = safeArea.left;
        params.y = safeArea.top;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable and not touch-modal, so key input stays with the game and touches outside
        // the badge pass through.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (canDrawOverlays(activity)) {
            // TYPE_APPLICATION_OVERLAY is required from API 26 (O). Older versions use TYPE_PHONE.
            // The application-context manager lets the badge outlive the activity.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } else {
            // Without overlay permission the badge is a sub-window of the activity. It disappears
            // with that activity's window.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowManager = activity.getWindowManager();
        }
        // The view gets its own params, and the view itself is added to the window in the next
        // line.
        floatView.setmLayoutParams(params);
        windowManager.addView(floatView, params);
        // The static field is set only after addView succeeds. If addView throws, dismiss and
        // isShowing do not see a badge.
        SoldaVioAgeFloatViewService.floatView = floatView;
    }

    /**
     * 关闭悬浮窗
     */
    public static void dismiss() {
        SoldaVioAgeFloatWindowView floatView = SoldaVioAgeFloatViewService.floatView;
        if (floatView == null) {
            return;
        }
        // The field is cleared before removal, so a re-entrant show or dismiss does not act on
        // this view again.
        SoldaVioAgeFloatViewService.floatView = null;
        floatView.hidden();
        // Removes the view only if it is still attached and its manager is known. Otherwise only
        // the hide step above applies.
        if (floatView.getParent() != null && windowManager != null) {
            windowManager.removeViewImmediate(floatView);
        }
        // Cleared in every path past the null check, so the next show must pick a manager again.
        windowManager = null;
    }

    /**
     * 悬浮窗正在显示，且所在 Activity 未结束
     */
    public static boolean isShowing() {
        SoldaVioAgeFloatWindowView floatView = SoldaVioAgeFloatViewService.floatView;
        // All four conditions must hold. A badge that is attached but hidden, or whose activity is
        // finishing, counts as not showing.
        return floatView != null && floatView.getParent() != null
                && floatView.getVisibility() == View.VISIBLE && !floatView.mActivity.isFinishing();
    }

    /**
     * Activity 销毁时释放挂在它上面的悬浮窗
     */
    public static void release(Activity activity) {
        SoldaVioAgeFloatWindowView floatView = SoldaVioAgeFloatViewService.floatView;
        // Compares by identity. A badge that belongs to a different activity is left in place.
        if (floatView != null && floatView.mActivity == activity) {
            dismiss();
        }
    }

    private static boolean canDrawOverlays(Activity activity) {
        // Overlay permission exists only from API 23 (M). Below that, or with a null activity,
        // this returns false and the activity-window path is used.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activity);
    }
}
