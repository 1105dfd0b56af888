/*
 * Reports the result of a role submission to SoldaVioHelper.submitRoleListener. The message text
 * comes from string resources looked up by name through the activity.
 */
package soldavio.ad;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import soldavio.net.ResultCallback;
import soldavio.util.SoldaVioHelper;

public final class RoleSubmitCallback implements ResultCallback {

    public final Activity activity;

    public RoleSubmitCallback(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess (Object data) {

        if (SoldaVioHelper.submitRoleListener != null) {

            String message = SoldaVioHelper.getStringRes (activity, "joy_string_tips_submit_role_success");
            SoldaVioHelper.submitRoleListener.onSuccess (new SoldaVioSdkSubmitRoleCallBackModel (message));
        }
    }

    @Override
    public void onFailure (int status, String error) {

        // The failure is logged even when no listener is set.
        SoldaVioHelper.logDebug ("角色信息提交失败，code = " + status + " message = " + error);

        if (null != SoldaVioHelper.submitRoleListener) {

            String tips = SoldaVioHelper.getStringRes (activity, "joy_string_tips_submit_role_failed");
            // For example, tips "failed", status 500 and error "busy" give "failed code = 500
            // message = busy"; the int status is formatted through %s.
            String message = String.format ("%s code = %s message = %s", tips, status, error);
            SoldaVioHelper.submitRoleListener.onFailure (new SoldaVioSdkSubmitRoleCallBackModel (message));
        }
    }
}
