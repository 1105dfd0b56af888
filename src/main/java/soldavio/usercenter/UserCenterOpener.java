/*
 * Opens the user-center screen from a given activity after two checks: first that the activity is
 * non-null, then the SDK's logged-in flag. Each failed check shows a toast, logs the message, and
 * reports onFailure to the listener currently registered in SdkListeners. On success, onSuccess is
 * reported right after the activity is started.
 */
package soldavio.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkOpenUserCenterListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkOpenUserCenterCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioUserCenterActivity;

import soldavio.login.SdkConfig;
import soldavio.sdklistener.SdkListeners;

public class UserCenterOpener {
    /**
     * 打开用户中心
     */
    public static void open(Activity activity) {
        final Context context = SoldaVioSdkApplication.getAppContext();
        final String tips = SoldaVioResourcesUtil.getString(context, "joy_string_tips_open_user_center_failed");

        if (activity == null) {
            // With no activity available, the application context supplies both the strings and
            // the toast. The message is the failure prefix joined directly to the reason, with no
            // separator.
            String errorMessage = String.format("%s%s", tips,
                    SoldaVioResourcesUtil.getString(context, "joy_string_tips_activity_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMessage);
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            SoldaVioSdkOpenUserCenterListener listener = SdkListeners.openUserCenterListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkOpenUserCenterCallBackModel(errorMessage));
            }
            return;
        }

        if (!SdkConfig.isLoggedIn) {
            String errorMessage = String.format("%s%s", tips, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_not_logged_in"));
            SoldaVioLogUtil.e(errorMessage);
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            SoldaVioSdkOpenUserCenterListener listener = SdkListeners.openUserCenterListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkOpenUserCenterCallBackModel(errorMessage));
            }
            return;
        }

        Intent intent = new Intent(activity, SoldaVioUserCenterActivity.class);
        activity.startActivity(intent);
        // Passing zero for both arguments disables the enter and exit animations for this
        // transition.
        activity.overridePendingTransition(0, 0);
        SoldaVioSdkOpenUserCenterListener listener = SdkListeners.openUserCenterListener;
        if (listener != null) {
            // Success is reported as soon as startActivity returns, before the new screen is
            // shown, with a null message.
            listener.onSuccess(new SoldaVioSdkOpenUserCenterCallBackModel(null));
        }
    }
}
