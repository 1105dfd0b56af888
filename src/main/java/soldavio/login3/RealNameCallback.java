/*
 * Handles the real-name verification response for RealNameManager. An error, or a state other than
 * "1", closes the progress dialog and shows the server message, or a default, in the manager's
 * tips dialog. A "1" state marks the LoginInfo as verified with the submitted name and ID number
 * and the returned age and adult flag, then saves it. CallbackConfig.showTipsDialog then picks one
 * of two paths. The first shows a tips dialog whose confirm runs ConfirmCallback. The second runs
 * the proceed-or-finish step, a toast and the success listener at once.
 */
package soldavio.login3;

import android.text.TextUtils;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.config.CallbackConfig;
import soldavio.core.LoginState;
import soldavio.core.SdkManager;
import soldavio.login2.LoginInfo;
import soldavio.net.ResultCallback;
import soldavio.device.AdultStateResponse;

/**
 * 实名验证回调任务
 */
public class RealNameCallback implements ResultCallback {
    public final RealNameManager manager;
    public final SoldaVioCustomProgressDialog progressDialog;
    public final LoginInfo userInfo;
    public final String realName;
    public final String idCard;

    public RealNameCallback(RealNameManager manager, SoldaVioCustomProgressDialog progressDialog, LoginInfo userInfo, String realName, String idCard) {
        this.manager = manager;
        this.progressDialog = progressDialog;
        this.userInfo = userInfo;
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }
        SdkManager.logInfo("实名认证失败：" + errorMessage);
        RealNameManager.showTipsDialog(manager, errorMessage);
    }

    @Override
    public void onSuccess(Object result) {
        AdultStateResponse response = (AdultStateResponse) result;
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }

        //是否显示提示对话框
        boolean show_tips = CallbackConfig.showTipsDialog;

        String message = response.msg;
        // Only the exact string "1" counts as verified; a null state throws here.
        if (response.data.state.equals("1")) {
            if (TextUtils.isEmpty(message)) {
                message = "实名认证成功";
            }

            SdkManager.logInfo(message);

            userInfo.isReal = true;
            userInfo.realName = realName;
            userInfo.idCard = idCard;
            userInfo.age = response.data.age;
            // An adult value of 1 gives true; any other value, such as 0, gives false.
            userInfo.isAdult = (response.data.adult == 1);
            SdkManager.saveLoginInfo(manager.activity, userInfo);

            if (show_tips) {
                // Only this branch sets LoginState.currentUser; the branch without a dialog leaves
                // it unchanged.
                LoginState.currentUser = userInfo;
                ConfirmCallback confirmCallback = new ConfirmCallback(manager, userInfo);
                SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(manager.activity);
                tipsDialog.message = message;
                tipsDialog.show();
                // The listener is attached after show; confirming runs ConfirmCallback, which
                // repeats the proceed-or-finish and listener steps of the other branch.
                tipsDialog.dialogListener = new TipsDialogListener(manager, confirmCallback);
            } else {
                // Outside login and payment, the manager moves on to its next step; inside either
                // flow, the activity is closed.
                if( (!manager.isLogin) && (!manager.isPay) ) {
                    manager.proceed();
                } else {
                    manager.activity.finish();
                }
                Toast.makeText(manager.activity, "实名认证成功", Toast.LENGTH_SHORT).show();
                //实名成功回调
                RealNameManager.RealNameListener listener = RealNameManager.listener;
                if( listener != null ) {
                    listener.onSuccess(userInfo);
                }
            }
        } else {
            String failMessage = response.msg;
            if (TextUtils.isEmpty(failMessage)) {
                failMessage = "实名认证失败";
            }
            SdkManager.logInfo(failMessage);
            RealNameManager.showTipsDialog(manager, failMessage);
        }
    }
}
