/*
 * Receives the result of a QQ SDK login through IUiListener and completes the login against the
 * game server. A usable response must be a non-empty JSON object that contains an openid; that id
 * is sent to ThirdLoginHelper.thirdLogin with the provider "qq" while a progress dialog is shown.
 * On server success, the host activity is finished and a LoginInfo is passed to the static
 * third-party login listener. Every error path, whether it comes from the QQ SDK or from the
 * server, goes to the listener read from loginCallback with a code and message. Nothing is
 * reported when that listener is null.
 */
package soldavio.login4;

import android.app.Fragment;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import soldavio.callback.ThirdLoginListener;
import soldavio.device.UserResponse;
import soldavio.login2.LoginInfo;
import soldavio.login3.QQLoginCallback;
import soldavio.request.ResultCallback;
import soldavio.util.ThirdLoginHelper;

//  QQ 登录
public class QqLoginListener implements IUiListener {
    /**
     * Supplies the activity for the dialog and the listener read in every callback; each event
     * reads its current value.
     */
    public final AccountLoginCallback loginCallback;

    public QqLoginListener(AccountLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onComplete(Object o) {
        ThirdLoginHelper.logDebug("QQ login onComplete");
        // A null result and an empty JSON object are treated alike, and both are reported with the
        // same code and text.
        if (o == null) {
            String sErrorMsg = "响应内容为空，QQ登录失败";
            ThirdLoginHelper.logInfo(sErrorMsg);
            AccountLoginFragment listener = loginCallback.listener;
            if (listener != null) {
                SoldaVioQQLoginErrorCode code = SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL;
                ((QQLoginCallback) listener).onFailure(3, sErrorMsg);
            }
            return;
        }
        // The SDK's result is cast to JSONObject; an empty object holds no openid, so it is
        // rejected before parsing.
        JSONObject jsonObject = (JSONObject) o;
        if (jsonObject.length() == 0) {
            String sErrorMsg = "响应内容为空，QQ登录失败";
            ThirdLoginHelper.logInfo(sErrorMsg);
            AccountLoginFragment listener = loginCallback.listener;
            if (listener != null) {
                SoldaVioQQLoginErrorCode code = SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL;
                ((QQLoginCallback) listener).onFailure(3, sErrorMsg);
            }
            return;
        }
        try {
            // getString throws JSONException when openid is missing, and the catch below handles
            // that case, so no request is sent without an id.
            String openId = jsonObject.getString("openid");
            String sLogInfo = "QQ登录，openId：" + openId;
            ThirdLoginHelper.logInfo(sLogInfo);

            // The dialog is final so the anonymous callback can cancel it on either outcome.
            final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(loginCallback.activity);
            dialog.loadingText = "登录中...";
            dialog.show();

            //  第三方登录接口
            ThirdLoginHelper.thirdLogin(loginCallback.activity, "qq", openId, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    UserResponse userResponse = (UserResponse) response;
                    //  取消加载框
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    // The listener is read again inside the callback, so if it was cleared while
                    // the request was pending, the result is ignored.
                    AccountLoginFragment listener = loginCallback.listener;
                    if (listener != null) {
                        QQLoginCallback qqLoginCallback = (QQLoginCallback) listener;
                        ThirdLoginHelper.logInfo("QQ第三方登录成功");
                        ((Fragment) (Object) qqLoginCallback.fragment).getActivity().finish();
                        // Unlike account login, no phone or password is set on LoginInfo; every
                        // field comes from the server's user data.
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_QQ;
                        UserResponse.UserData userData = userResponse.data;
                        loginInfo.userId = userData.rid;
                        loginInfo.userName = userData.username;
                        loginInfo.time = userData.time;
                        loginInfo.vsign = userData.vsign;
                        loginInfo.token = userData.token;
                        loginInfo.age = userData.age;
                        loginInfo.isNew = userData.isnew;
                        ThirdLoginListener<LoginInfo> loginListener = ThirdLoginHelper.loginListener;
                        if (loginListener != null) {
                            ((SoldaVioSdkInterfaceImpl.InsideLoginListener) (Object) loginListener).onThirdLoginSuccess(loginInfo);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    //  取消加载框
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    AccountLoginFragment listener = loginCallback.listener;
                    // Server failures keep the server's own code and message.
                    if (listener != null) {
                        ((QQLoginCallback) listener).onFailure(code, message);
                    }
                }
            });
        } catch (JSONException e) {
            // The exception's message becomes the reported text, sent with its own fixed code.
            e.printStackTrace();
            String sLogInfo = e.getLocalizedMessage();
            ThirdLoginHelper.logInfo(sLogInfo);
            AccountLoginFragment listener = loginCallback.listener;
            if (listener != null) {
                SoldaVioQQLoginErrorCode code = SoldaVioQQLoginErrorCode.ERROR_OPENID_NULL;
                ((QQLoginCallback) listener).onFailure(7, sLogInfo);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The UiError's toString text is both logged and reported.
        String sLogInfo = "QQ login onError: " + uiError.toString();
        ThirdLoginHelper.logDebug(sLogInfo);
        AccountLoginFragment listener = loginCallback.listener;
        if (listener != null) {
            SoldaVioQQLoginErrorCode code = SoldaVioQQLoginErrorCode.ERROR_FAILURE;
            ((QQLoginCallback) listener).onFailure(4, sLogInfo);
        }
    }

    @Override
    public void onCancel() {
        // A user cancel is also reported through onFailure, with a distinct code and a fixed
        // message.
        ThirdLoginHelper.logInfo("QQ login onCancel");
        AccountLoginFragment listener = loginCallback.listener;
        if (listener != null) {
            SoldaVioQQLoginErrorCode code = SoldaVioQQLoginErrorCode.ERROR_CANCEL;
            ((QQLoginCallback) listener).onFailure(5, "QQ login onCancel");
        }
    }

    @Override
    public void onWarning(int i) {
        // The warning number only appears inside the message; the reported code is fixed.
        String sLogInfo = "QQ login onWarning: " + i;
        ThirdLoginHelper.logInfo(sLogInfo);
        AccountLoginFragment listener = loginCallback.listener;
        if (listener != null) {
            SoldaVioQQLoginErrorCode code = SoldaVioQQLoginErrorCode.ERROR_WARNING;
            ((QQLoginCallback) listener).onFailure(6, sLogInfo);
        }
    }
}
