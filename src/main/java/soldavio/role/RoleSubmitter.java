/*
 * Checks a game role model and, if it passes, reports it to the server and passes the outcome to
 * the registered submit-role listener. Each failed check logs the error, shows a toast, calls the
 * listener's onFailure and returns without sending anything. The checks run in order: activity,
 * login state, scene, then role id, role name, role level, server id, server name and VIP level.
 * Each of the last six must be non-empty, and a value of "0" is rewritten to "1" in the model
 * itself. The accepted model is stored in SdkConfig.roleModel before the request is made.
 */
package soldavio.role;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.login.SdkConfig;
import soldavio.sdklistener.SdkListeners;

public class RoleSubmitter {

    public static void submitRole(final Activity activity,
                                  final String account,
                                  final SoldaVioSdkRoleModel model) {

        // The application context is used here instead of the activity so the null-activity
        // message can still be looked up and toasted.
        Context context = SoldaVioSdkApplication.getAppContext();
        // Prefix shared by every error message below; each check appends its specific reason with
        // no separator.
        final String error = SoldaVioResourcesUtil.getString(context, "joy_string_tips_submit_role_failed");

        // Checked first because every later message and the request itself use the activity.
        if (activity == null) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(context,
                    "joy_string_tips_activity_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        // The login flag is shared state held in SdkConfig.
        if (!SdkConfig.isLoggedIn) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_not_logged_in"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        // model is dereferenced here without a null check, so callers must pass a non-null model.
        String scene = model.getScene();

        if (TextUtils.isEmpty(scene)) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_scene_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        // Only these three scenes are accepted, matched exactly and case-sensitively, so "Login"
        // fails here.
        if (!scene.equals("create") &&
            !scene.equals("login") &&
            !scene.equals("level")) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_scene_error"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        // Read before the remaining checks but used only in the request.
        final String userId = SoldaVioCurrentUserManager.getUserId(activity);

        // The empty check runs before the "0" rewrite, so "" is rejected while "0" passes and is
        // sent as "1".
        if (TextUtils.isEmpty(model.getRoleId())) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_role_id_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        // a value of "0" is sent as "1"
        if (model.getRoleId().equalsIgnoreCase("0")) {
            // The caller's model object is changed in place, so the caller also sees "1"
            // afterwards.
            model.setRoleId("1");
        }

        if (TextUtils.isEmpty(model.getRoleName())) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_role_name_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        // The same "0"-to-"1" rewrite as for the role id; equalsIgnoreCase behaves like equals for
        // a digit.
        if (model.getRoleName().equalsIgnoreCase("0")) {
            model.setRoleName("1");
        }

        if (TextUtils.isEmpty(model.getRoleLevel())) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_role_level_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        if (model.getRoleLevel().equalsIgnoreCase("0")) {
            model.setRoleLevel("1");
        }

        if (TextUtils.isEmpty(model.getServerId())) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_server_id_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        if (model.getServerId().equalsIgnoreCase("0")) {
            model.setServerId("1");
        }

        if (TextUtils.isEmpty(model.getServerName())) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_server_name_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        if (model.getServerName().equalsIgnoreCase("0")) {
            model.setServerName("1");
        }

        if (TextUtils.isEmpty(model.getVipLevel())) {
            String errorMsg = String.format("%s%s", error, SoldaVioResourcesUtil.getString(activity, "joy_string_tips_vip_level_cannot_be_empty"));
            SoldaVioLogUtil.e(errorMsg);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            SoldaVioSdkSubmitRoleListener listener = SdkListeners.submitRoleListener;
            if (listener != null) {
                listener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
            }
            return;
        }

        // This is the last rewrite, so every field checked above is non-empty and non-"0" by the
        // time the model is stored.
        if (model.getVipLevel().equalsIgnoreCase("0")) {
            model.setVipLevel("1");
        }

        // Stored before the network call, so it holds the model even if the report later fails; it
        // is the same object whose fields were rewritten above.
        SdkConfig.roleModel = model;

        // The outcome arrives through ValueCallback. Each callback reads
        // SdkListeners.submitRoleListener again, so a listener registered or cleared after
        // submitRole affects which listener hears the result.
        SdkApi.reportRole(activity,
                userId,
                model,
                new ValueCallback<Void>() {

                    @Override
                    public void onSuccess(Void data) {
                        if (SdkListeners.submitRoleListener != null) {
                            String successMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_submit_role_success");
                            SdkListeners.submitRoleListener.onSuccess(new SoldaVioSdkSubmitRoleCallBackModel(successMsg));
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Logs the server's code and message at debug level whether or not a
                        // listener is registered.
                        SoldaVioLogUtil.d("角色信息提交失败，code = " + code + " message = " + msg);

                        if (SdkListeners.submitRoleListener != null) {
                            // The message carries the server's values, e.g. code 500 and message
                            // "timeout" give the failure text followed by " code = 500 message =
                            // timeout".
                            String errorMsg = String.format("%s code = %s message = %s",
                                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_submit_role_failed"), code, msg);
                            SdkListeners.submitRoleListener.onFailure(new SoldaVioSdkSubmitRoleCallBackModel(errorMsg));
                        }
                    }
                });
    }


    /**
     * Callback with a string result and an int error type; submitRole does not use it.
     */
    public interface RoleCallback {

        public void onSuccess(String result);

        public void onError(int errorType, String errorMsg);
    }


}
