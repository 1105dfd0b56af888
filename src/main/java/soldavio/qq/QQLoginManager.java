/*
 * Runs QQ login through the Tencent SDK and trades the returned openid for an SDK account through
 * SdkApi.thirdPartyLogin. One shared instance holds the Tencent client, activity and appId that
 * init sets, plus the callback that login stores. init must run before login, which calls
 * isQQInstalled on the client init creates. login opens the Tencent login screen with the listener
 * built in the constructor. The host activity must forward its results to onActivityResult so they
 * reach that listener, which reports each outcome to the stored callback when one is set.
 */
package soldavio.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.response.AccountLoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginManager {
    /**
     * Created by init; stays null until then, so logout does nothing before init.
     */
    public Tencent tencent;
    public Activity activity;
    public String appId;

    /**
     * Replaced only when login gets a non-null callback past its checks, so passing null keeps the
     * previous one; the listener reads it for every outcome.
     */
    public LoginCallback callback;
    /**
     * Built once in the constructor and used by both login and onActivityResult, so results always
     * go to whichever callback is current.
     */
    public IUiListener uiListener;

    public QQLoginManager() {
        initListener();
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class QQLoginManagerHolder {
        public static final QQLoginManager instance = new QQLoginManager();

        public static QQLoginManager getInstance() {
            return instance;
        }
    }

    public static final QQLoginManager getInstance() {
        return QQLoginManagerHolder.getInstance();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SoldaVioLogUtil.d(String.format("SoldaVioQQLoginManager onActivityResult resultCode = %s", resultCode));

        // Only REQUEST_LOGIN results are handed to the Tencent SDK; other request codes pass
        // through untouched.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    public void logout(Activity mContext) {
        SoldaVioLogUtil.d("SoldaVioQQLoginManager logout");

        if (tencent != null) {
            tencent.logout(mContext);
        }
    }

    /**
     * Each call replaces the activity, appId and Tencent client. The client gets the application
     * context, while the activity is kept for the dialog and string lookups in the listener.
     */
    public void init(Activity mContext, String appId) {
        this.activity = mContext;
        this.appId = appId;
        this.tencent = Tencent.createInstance(this.appId, mContext.getApplicationContext());
    }

    /**
     * Checks run in order: appId, then whether QQ is installed. Each failure is reported straight
     * to cb and returns before anything is stored or launched.
     */
    public void login(Activity mContext, LoginCallback cb) {
        SoldaVioLogUtil.d("SoldaVioQQLoginManager login");

        // 校验 appId 参数
        if (TextUtils.isEmpty(this.appId)) {
            final String tip = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_qq_appid_no_config");
            SoldaVioLogUtil.e(tip);

            // 回调登录错误事件
            if (cb != null) {
                // Codes are enum ordinals, so reordering the error enum changes the numbers
                // callers receive.
                cb.onFailure(SoldaVioQQLoginErrorCode.ERROR_NO_APPID.ordinal(), tip);
            }

            return;
        }

        // 判断是否安装腾讯相关应用
        if (!tencent.isQQInstalled(mContext)) {
            final String tip = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_qq_no_installed");
            SoldaVioLogUtil.e(tip);

            // 回调登录错误事件
            if (cb != null) {
                cb.onFailure(SoldaVioQQLoginErrorCode.ERROR_UNINSTALL.ordinal(), tip);
            }

            return;
        }

        // The callback is stored only after both checks pass, so a failed attempt leaves the
        // earlier callback in place.
        if (cb != null) {
            callback = cb;
        }

        HashMap<String, Object> params = new HashMap<>();

        // In landscape the KEY_RESTORE_LANDSCAPE flag goes to the Tencent SDK; portrait sends no
        // orientation flag.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.put(Constants.KEY_RESTORE_LANDSCAPE, true); // 横屏适配qq登录界面
        }

        params.put(Constants.KEY_SCOPE, "all");
        // 拉起腾讯登录界面
        tencent.login(mContext, uiListener, params);

    }


    private void initListener() {
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                SoldaVioLogUtil.d("QQ IUiListener onComplete");

                if (o == null) {
                    String msg = "QQ IUiListener onComplete Object null";
                    SoldaVioLogUtil.e(msg);

                    // 回调登录错误事件
                    if (callback != null) {
                        callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL.ordinal(), msg);
                    }

                    return;
                }

                // An empty JSON object is reported with the same ERROR_RETURN_NULL code as a null
                // result.
                JSONObject jsonObject = (JSONObject) o;
                if (jsonObject.length() == 0) {
                    String tip = "QQ IUiListener onComplete jsonObject null";
                    SoldaVioLogUtil.e(tip);

                    // 回调登录错误事件
                    if (callback != null) {
                        callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL.ordinal(), tip);
                    }

                    return;
                }

                try {
                    // getString throws JSONException when the openid key is absent, which the
                    // catch below reports as ERROR_OPENID_NULL.
                    String openId = jsonObject.getString("openid");
                    SoldaVioLogUtil.d("QQ IUiListener onComplete openId：" + openId);

                    // 显示加载框
                    final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
                    dialog.show();

                    // 用 QQ openId 登录 SDK 帐号
                    SdkApi.thirdPartyLogin(activity, "qq", "", openId, new ValueCallback<AccountLoginResponse>() {
                        @Override
                        public void onSuccess(AccountLoginResponse result) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            if(callback != null) {
                                callback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFail(int error_code, String error_msg) {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                            if (callback != null) {
                                callback.onFailure(error_code, error_msg);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    String error_msg = e.getLocalizedMessage();
                    SoldaVioLogUtil.e(error_msg);

                    if (callback != null) {
                        callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_OPENID_NULL.ordinal(), error_msg);
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                // The Tencent UiError text goes into the message, with the generic ERROR_FAILURE
                // code.
                String errorMsg = String.format("QQ IUiListener onError: %s", uiError.toString());
                SoldaVioLogUtil.e(errorMsg);

                if (callback != null) {
                    callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_FAILURE.ordinal(), errorMsg);
                }
            }

            @Override
            public void onCancel() {
                SoldaVioLogUtil.d("QQ IUiListener onCancel");

                // Cancel counts as a failure with ERROR_CANCEL and a localized message.
                final String tip = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_cancel");

                if (callback != null) {
                    callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_CANCEL.ordinal(), tip);
                }
            }

            @Override
            public void onWarning(int i) {
                // A warning also ends the attempt as a failure, with the warning number in the
                // message.
                String warningMsg = String.format("QQ IUiListener onWarning: %s", i);
                SoldaVioLogUtil.d(warningMsg);

                if (callback != null) {
                    callback.onFailure(SoldaVioQQLoginErrorCode.ERROR_WARNING.ordinal(), warningMsg);
                }
            }
        };
    }
}
