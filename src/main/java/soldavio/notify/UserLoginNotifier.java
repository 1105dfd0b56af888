/*
 * Shows a login-success banner with the user's name for 2000 ms, then calls back.
 */
package soldavio.notify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioLoginSuccessBannerDialog;

/**
 * Tells the player who has logged in: the login-success banner, shown for 2 s.
 */
public class UserLoginNotifier {

    public interface Callback {
        void onComplete();
    }

    public static void notify(Activity activity, SoldaVioUserModel user, final Callback callback) {
        // Even when nothing can be shown, the callback still runs, immediately and on the calling
        // thread. The callback must not be null.
        if (activity == null || activity.isFinishing()) {
            callback.onComplete();
            return;
        }
        final SoldaVioLoginSuccessBannerDialog banner = new SoldaVioLoginSuccessBannerDialog(activity);
        banner.setTips(user.getUserName()).show();
        // Runs on the main looper, so the delayed cancel and the callback run on the UI thread
        // whichever thread called notify.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The banner may already be closed. Cancel is attempted only while it still
                // reports showing.
                if (banner.isShowing()) {
                    try {
                        banner.cancel();
                    } catch (IllegalArgumentException ignored) {
                        // The activity's window is already gone; nothing left to remove.
                    }
                }
                // Called after the 2 s delay whether or not the banner was still up, so the caller
                // always gets exactly one completion.
                callback.onComplete();
            }
        }, 2000);
    }
}
