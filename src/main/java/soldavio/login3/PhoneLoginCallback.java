/*
 * Handles the result of the phone verification-code login started from the register screen. On
 * success it closes the progress dialog and finishes the host activity. It then copies the
 * returned account fields into a new LoginInfo tagged as phone-code login and hands that to the
 * SDK-wide login callback. On failure it closes the dialog, logs the code and message, and shows
 * them prefixed in a toast.
 */
package soldavio.login3;

import android.widget.Toast;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.core.SdkManager;
import soldavio.login2.LoginInfo;
import soldavio.listener.ResultListener;
import soldavio.net.ResultCallback;
import soldavio.device.UserResponse;

//回调
public class PhoneLoginCallback implements ResultCallback {

    public final RegisterFragment host;
    public final SoldaVioCustomProgressDialog progressDialog;

    public PhoneLoginCallback(RegisterFragment host, SoldaVioCustomProgressDialog progressDialog) {
        this.host = host;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object user) {
        // The result must be a UserResponse; any other type throws ClassCastException here.
        UserResponse response = (UserResponse) user;
        SdkManager.logInfo("手机验证码登录成功");
        // The isShowing check keeps cancel from running on a dialog that is already gone.
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }
        host.activity.finish();
        LoginInfo userInfo = new LoginInfo();
        userInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE;
        //用户id
        userInfo.userId = response.data.rid;
        //用户名
        userInfo.userName = response.data.username;
        //时间
        userInfo.time = response.data.time;
        //账户为手机登录
        userInfo.phone = response.data.username;
        //vsign
        userInfo.vsign = response.data.vsign;
        //token
        userInfo.token = response.data.token;
        userInfo.age = response.data.age;
        userInfo.isNew = response.data.isnew;

        ResultListener<LoginInfo> loginCallback = SdkManager.loginCallback;
        // A set callback must be an InsideLoginListener, or the cast throws; with no callback set,
        // the login result is dropped after the activity has closed.
        if( loginCallback != null ) {
            ((SoldaVioSdkInterfaceImpl.InsideLoginListener) loginCallback).onLogin(userInfo);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        SdkManager.logInfo("手机验证码登录失败，code = " + errorCode + " message = " + errorMessage);
        if( progressDialog.isShowing() ) {
            progressDialog.cancel();
        }
        errorMessage = "手机验证码登录失败：" + errorMessage;
        Toast.makeText(host.activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
