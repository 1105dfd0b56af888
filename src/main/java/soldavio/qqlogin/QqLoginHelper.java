/*
 * Turns the result of a QQ authorization into an SDK login. A single shared instance builds its
 * IUiListener in the constructor; that listener reads activity and loginCallback only when a
 * result arrives, so both must be set beforehand. A successful result yields an openid, which is
 * exchanged with the server through thirdLogin, and the reply becomes a UserInfo passed to the
 * cached InsideLoginListener. Each failure, warning or cancel is reported to the
 * QqLoginResultHandler with a numeric code.
 */
package soldavio.qqlogin;

import android.app.Activity;

import com.soldavio.okjoysdk.api.apiInterface.InsideLoginListener;
import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import soldavio.login4.QqLoginResultHandler;
import soldavio.net.ResultCallback;
import soldavio.response.LoginResponse;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginHelper {

    public QqLoginHelper() {
        initCallback();
    }

    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, the usual lazy holder pattern.
         */
        public static final QqLoginHelper instance = new QqLoginHelper();
    }

    public Tencent tencent;

    /**
     * Must be a QqLoginResultHandler, since every result path casts it; when it is null, no result
     * is delivered.
     */
    public QqLoginCallback loginCallback;

    /**
     * Used for the progress dialog, string lookups and thirdLogin; set it before the QQ result
     * comes back.
     */
    public Activity activity;


    public String openId;

    public IUiListener uiListener;
    /**
     * Called once from the constructor; calling it again replaces uiListener with a new instance.
     */
    public final void initCallback() {
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object obj) {
                SoldaVioHelper.logDebug("QQ IUiListener onComplete");

                // The result object must be a JSONObject; null and empty objects are both reported
                // as code 3.
                if (null != obj) {
                    final JSONObject jsonObject = (JSONObject) obj;
                    if (jsonObject.length() != 0) {
                        String openId = null;
                        try {
                            // getString throws JSONException when openid is absent, and that is
                            // reported as code 7.
                            openId = jsonObject.getString("openid");
                            SoldaVioHelper.logDebug("QQ IUiListener onComplete openId：" + openId);
                            // The progress dialog stays up until the thirdLogin reply arrives, and
                            // is cancelled on both paths.
                            final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                            progressDialog.show();
                            SoldaVioHelper.thirdLogin(activity, "qq", openId, new ResultCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    LoginResponse response = (LoginResponse)object;

                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }

                                    // Without a loginCallback, the login reply is dropped after
                                    // the dialog closes.
                                    if (null != loginCallback) {
                                        QqLoginResultHandler handler = (QqLoginResultHandler) loginCallback;
                                        SoldaVioHelper.logDebug(SoldaVioHelper.getStringRes(handler.host.activity, "joy_string_tips_qq_login_success"));
                                        // The handler's host activity is finished before the user
                                        // is built and delivered.
                                        handler.host.activity.finish();
                                        // Fields are copied one by one from the login reply;
                                        // loginType marks the account as QQ.
                                        UserInfo user = new UserInfo();
                                        user.loginType = SoldaVioSdkLoginType.LOGIN_TYPE_QQ;
                                        user.userId = response.data.rid;
                                        user.userName = response.data.username;
                                        user.time = response.data.time;
                                        user.vsign = response.data.vsign;
                                        user.token = response.data.token;
                                        user.age = response.data.age;
                                        user.isNew = response.data.isnew;
                                        // The receiver is whatever SoldaVioHelper.currentUserCache
                                        // holds, which must be an InsideLoginListener; if it is
                                        // null, the user is dropped.
                                        InsideLoginListener listener = (InsideLoginListener) SoldaVioHelper.currentUserCache;
                                        if(listener != null) {
                                            listener.onLogin(user);
                                        }
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }

                                    // thirdLogin failures pass the server's code and message
                                    // through unchanged.
                                    if (null != loginCallback) {
                                        ((QqLoginResultHandler) loginCallback).onError(code, message);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String errMsg = e.getLocalizedMessage();
                            SoldaVioHelper.logError(errMsg);

                            if (null != loginCallback) {
                                SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_OPENID_NULL;
                                ((QqLoginResultHandler) loginCallback).onError(7, errMsg);
                            }
                        }

                    } else {
                        String errMsg = "QQ IUiListener onComplete jsonObject null";
                        SoldaVioHelper.logError(errMsg);

                        if (null != loginCallback) {
                            SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL;
                            ((QqLoginResultHandler) loginCallback).onError(3, errMsg);
                        }
                    }
                } else {
                    String errMsg = "QQ IUiListener onComplete Object null";
                    SoldaVioHelper.logError(errMsg);

                    if (null != loginCallback) {
                        SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL;
                        ((QqLoginResultHandler) loginCallback).onError(3, errMsg);
                    }
                }
            }

            @Override
            public void onWarning(int warningCode) {
                // Warnings are treated as failures and reported as code 6.
                String errMsg = String.format("QQ IUiListener onWarning: %s", warningCode);
                SoldaVioHelper.logDebug(errMsg);

                if (null != loginCallback) {
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_WARNING;
                    ((QqLoginResultHandler) loginCallback).onError(6, errMsg);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // QQ SDK errors are reported as code 4 with the UiError text.
                String errMsg = String.format("QQ IUiListener onError: %s", uiError.toString());
                SoldaVioHelper.logError(errMsg);

                if (null != loginCallback) {
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_FAILURE;
                    ((QqLoginResultHandler) loginCallback).onError(4, errMsg);
                }
            }

            @Override
            public void onCancel() {
                SoldaVioHelper.logDebug("QQ IUiListener onCancel");

                // Cancellation is reported as code 5 with a localized message read from the
                // activity.
                String errMsg = SoldaVioHelper.getStringRes(activity, "joy_string_tips_login_cancel");
                if (null != loginCallback) {
                    SoldaVioQQLoginErrorCode errorCode = SoldaVioQQLoginErrorCode.ERROR_CANCEL;
                    ((QqLoginResultHandler) loginCallback).onError(5, errMsg);
                }
            }
        };
    }

}
