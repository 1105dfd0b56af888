/*
 * Handles the QQ login result for LoginFragment through the PayLauncher callback interface.
 * Failure logs and toasts the localized text with the code and message. Success finishes the
 * activity and builds a UserLoginRecord of the QQ login type from the returned user info. That
 * record goes to ParamMap.deviceParamBuilder when one is set. No progress dialog, phone or
 * password is handled here.
 */
package soldavio.api;

import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.device.ParamMap;
import soldavio.login.LoginResult;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.order.PayLauncher;
import soldavio.utils.Logger;
import soldavio.utils.ResourceStrings;

public class QqLoginCallback implements PayLauncher {
    final LoginFragment owner;

    public QqLoginCallback(LoginFragment lifeFragment) {
        this.owner = lifeFragment;
    }

    @Override
    public void onFail(int code, String desc) {
        // Example: code 3 with desc "cancel" appends " code = 3 message = cancel" to the localized
        // text.
        String tips = String.format("%s code = %s message = %s",
                ResourceStrings.getString(owner.activity,"joy_string_tips_qq_login_success"), code, desc);
        Logger.error(tips);
        Toast.makeText(owner.activity, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        String tips = ResourceStrings.getString(owner.activity,"joy_string_tips_qq_login_success");
        Logger.debug(tips);
        // The screen closes first; the record is still built and dispatched below.
        owner.activity.finish();



        // 处理登录回调
        UserLoginRecord record = new UserLoginRecord();
        record.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_QQ);
        record.setUserId(loginResult.getUserInfo().getUserId());
        record.setUserName(loginResult.getUserInfo().getUserName());
        record.setTime(loginResult.getUserInfo().getTime());
        record.setVsign(loginResult.getUserInfo().getVsign());
        record.setToken(loginResult.getUserInfo().getToken());
        record.setAge(loginResult.getUserInfo().getAge());
        record.setIsNew(loginResult.getUserInfo().getIsNew());

        // Without a registered builder the record is discarded.
        if (ParamMap.deviceParamBuilder != null) {
            ParamMap.deviceParamBuilder.onLoginSuccess(record);
        }
    }
}
