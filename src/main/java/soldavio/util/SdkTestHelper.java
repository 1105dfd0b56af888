/*
 * Builds a text report with the ad platform, game id and ad id from AdConfigHelper, the init and
 * login flags from SdkConfig, the current user name and an optional extra line. It logs the report
 * under a fixed tag, shows it in a tips dialog without a cancel button, and returns the text.
 */
package soldavio.util;

import android.app.Activity;
import android.util.Log;

import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.config.AdConfigHelper;
import soldavio.login.SdkConfig;

/**
 * SDK self-test: reports the settings the SDK reads and its init and login state.
 */
public class SdkTestHelper {

    public static String runTest(Activity activity, String extra) {
        StringBuilder report = new StringBuilder();
        report.append("platform: ").append(AdConfigHelper.getPlatform(activity)).append('\n');
        report.append("gameId: ").append(AdConfigHelper.getGameId(activity)).append('\n');
        report.append("adId: ").append(AdConfigHelper.getAdId(activity)).append('\n');
        report.append("init called: ").append(SdkConfig.initCalled).append('\n');
        report.append("init success: ").append(SdkConfig.initialized).append('\n');
        report.append("logged in: ").append(SdkConfig.isLoggedIn).append('\n');
        report.append("user: ").append(SoldaVioCurrentUserManager.getUserName(activity));
        // A null or empty extra adds nothing, so the report ends without a trailing newline.
        if (extra != null && !extra.isEmpty()) {
            report.append('\n').append(extra);
        }
        String text = report.toString();
        // Shown whether or not logging is switched on.
        Log.i("soldavio_sdk_log", "SDK test\n" + text);
        // A null or finishing activity gets no dialog, but the report is still logged and
        // returned.
        if (activity != null && !activity.isFinishing()) {
            new SoldaVioCustomTipsDialog(activity).setContent(text).setShowCancel(false).show();
        }
        return text;
    }
}
