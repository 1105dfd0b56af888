/*
 * Runs TapTap login through TapLoginHelper and trades the resulting access token for an SDK
 * account through SdkApi.thirdPartyLogin. The constructor registers one result callback with
 * TapLoginHelper. init2 stores the activity and credentials and initializes the TapTap SDK once.
 * login2 checks the credentials, stores the caller's callback, ends any current TapTap session and
 * starts the login flow. The registered callback then reports success, error or cancel through the
 * stored callback, so a later init2 or login2 changes the activity and callback that a pending
 * result uses.
 */
package soldavio.taptap;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.soldavio.okjoysdk.login.third.taptap.SoldaVioTapTapLoginErrorCode;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.response.AccountLoginResponse;

public class TapLoginManager {
    /**
     * Set by init2 and replaced by login2 when it gets a non-null activity; used for the dialog,
     * string lookups and the server call.
     */
    public Activity activity;
    public String clientId;
    public String clientSecret;

    /**
     * 标记SDK 是否初始化过
     */
    public boolean sdkInitialized;

    /**
     * Replaced only when login2 gets a non-null callback past its checks; the registered TapTap
     * callback reads it for each result.
     */
    public LoginCallback callback;

    public static class TapLoginManagerHolder {
        public static final TapLoginManager instance = new TapLoginManager();

        public static TapLoginManager getInstance() {
            return instance;
        }
    }

    public static final TapLoginManager getInstance() {
        return TapLoginManagerHolder.getInstance();
    }

    /**
     * Every construction registers a further result callback with TapLoginHelper.
     */
    public TapLoginManager() {
        initListener();
    }


    /**
     * The fields are assigned before the empty check, so an empty clientId is still stored and a
     * later login2 reports ERROR_NO_APPID.
     */
    public void init2(Activity activity, String clientId, String clientSecret) {
        SoldaVioLogUtil.d("SoldaVioTapTapLoginManager init()" );

        this.activity = activity;
        this.clientId = clientId;
        this.clientSecret = clientSecret;

        if (TextUtils.isEmpty(clientId)) {
            SoldaVioLogUtil.e("TapTap clientId is null");
            return;
        }

        // TapTap SDK 只初始化一次
        if (!sdkInitialized) {
            TapLoginHelper.init(activity, this.clientId);
            sdkInitialized = true;
        }
    }

    /**
     * Checks clientId, then clientSecret. Each failure goes straight to cb and returns before
     * anything is stored.
     */
    public void login2(Activity activity, LoginCallback cb) {
        SoldaVioLogUtil.d("SoldaVioTapTapLoginManager login()");

        if (activity != null) {
            this.activity = activity;
        }

        // 校验 clientId 参数
        if (TextUtils.isEmpty(clientId)) {
            String tip = SoldaVioResourcesUtil.getString(this.activity, "joy_string_tips_taptap_clientid_no_config");
            SoldaVioLogUtil.e(tip);

            if (cb != null) {
                cb.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_NO_APPID.ordinal(), tip);
            }

            return;
        }

        // 校验 clientSecret 参数
        if (TextUtils.isEmpty(clientSecret)) {
            String tip = SoldaVioResourcesUtil.getString(this.activity, "joy_string_tips_taptap_clientSecret_no_config");
            SoldaVioLogUtil.e(tip);

            if (cb != null) {
                cb.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_NO_APPSECRET.ordinal(), tip);
            }

            return;
        }

        if (cb != null) {
            callback = cb;
        }

        // 登录前先退出已登录的 TapTap 帐号
        try {
            // Any exception from the token check or logout is ignored, so the login flow still
            // starts.
            if (TapLoginHelper.getCurrentAccessToken() != null) {
                SoldaVioLogUtil.d("logout before TapTap login");
                TapLoginHelper.logout();
            }
        } catch (Exception e) {
        }

        // Starts TapTap login with only the public_profile scope; the result arrives in the
        // callback registered by initListener.
        TapLoginHelper.startTapLogin(this.activity, "public_profile" );
    }

    public void logout2() {
        SoldaVioLogUtil.d("SoldaVioTapTapLoginManager logout()");

        try {
            // Does nothing when there is no current token, and ignores any exception from
            // TapLoginHelper.
            if (TapLoginHelper.getCurrentAccessToken() != null) {
                TapLoginHelper.logout();
            }
        } catch (Exception e) {
        }
    }

    private void initListener() {
        SoldaVioLogUtil.d("SoldaVioTapTapLoginManager registerTapListener()");
        // 注册 TapTap 登录结果回调
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                SoldaVioLogUtil.d("SoldaVioTapTapLoginManager TapLoginResultCallback onLoginSuccess");

                // The openid is read from the current profile now and kept so it can be attached
                // to the server response later.
                String openId = TapLoginHelper.getCurrentProfile().getOpenid();

                String accessToken2 = accessToken.access_token;
                String macKey = accessToken.mac_key;
                // 组装 accessToken
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("accessToken", accessToken2);
                jsonObject.addProperty("macKey", macKey);
                String accessToken3 = jsonObject.toString();

                // 显示加载框
                final SoldaVioCustomProgressDialog dialog = new SoldaVioCustomProgressDialog(activity);
                dialog.show();

                // 用 TapTap 令牌登录 SDK 帐号
                SdkApi.thirdPartyLogin(activity, "taptap", "2", accessToken3, new ValueCallback<AccountLoginResponse>() {
                    @Override
                    public void onSuccess(AccountLoginResponse result) {
                        // 保存 taptap openId 到帐号信息中
                        result.getData().setTapOpenId(openId);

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
            }

            @Override
            public void onLoginError(AccountGlobalError accountGlobalError) {
                // The TapTap error message goes into the text, with the generic ERROR_FAILURE
                // code.
                String errorMsg = String.format("SoldaVioTapTapLoginManager TapLoginResultCallback onLoginError: %s", accountGlobalError.getMessage());
                SoldaVioLogUtil.e(errorMsg);

                if (callback != null) {
                    callback.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_FAILURE.ordinal(), errorMsg);
                }
            }

            @Override
            public void onLoginCancel() {
                SoldaVioLogUtil.d("SoldaVioTapTapLoginManager TapLoginResultCallback onLoginCancel");

                // Cancel counts as a failure with ERROR_CANCEL and a localized message.
                final String tip = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_login_cancel");

                if (callback != null) {
                    callback.onFailure(SoldaVioTapTapLoginErrorCode.ERROR_CANCEL.ordinal(), tip);
                }
            }
        });
    }
}
