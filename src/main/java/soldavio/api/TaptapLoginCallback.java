/*
 * Handles the TapTap login result for LoginFragment through the PayCenterFragment callback
 * interface. Failure logs and toasts the localized failed text with the code and message. Success
 * finishes the activity and builds a UserLoginRecord of the TapTap login type from the returned
 * user info. That record goes to ParamMap.deviceParamBuilder when one is set. No progress dialog,
 * phone or password is recorded here.
 */
package soldavio.api;

import android.widget.Toast;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import soldavio.device.ParamMap;
import soldavio.login.LoginResult;
import soldavio.loginrecord.UserLoginRecord;
import soldavio.pay.PayCenterFragment;
import soldavio.utils.Logger;
import soldavio.utils.ResourceStrings;

public class TaptapLoginCallback implements PayCenterFragment {
    final LoginFragment owner;

    public TaptapLoginCallback(LoginFragment lifeFragment) {
        this.owner = lifeFragment;
    }

    @Override
    public void onFail(int code, String desc) {
        // 登录失败，弹出 toast 提示
        String tips = String.format("%s code = %s message = %s",
                ResourceStrings.getString(owner.activity,"joy_string_tips_taptap_login_failed"), code, desc);
        // Example: code 7 with desc "denied" gives the prefix followed by " code = 7 message =
        // denied".
        Logger.error(tips);
        Toast.makeText(owner.activity, tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // 登录成功，关闭登录界面
        String tips = ResourceStrings.getString(owner.activity, "joy_string_tips_taptap_login_success");
        Logger.debug(tips);
        // The activity is finished before the record is built; the dispatch below still runs
        // afterwards.
        owner.activity.finish();



        // 处理登录回调
        UserLoginRecord record = new UserLoginRecord();
        record.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP);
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
