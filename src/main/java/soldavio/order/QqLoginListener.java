/*
 * Turns the QQ SDK's login outcome into calls on the owner's loginListener. A completed result
 * must be a non-empty JSON object with an openid. That openid is sent to
 * ActivationApi.thirdPartyLogin while a progress dialog shows, and the callback closes the dialog
 * and forwards success or failure. Cancel, error, warning, a null or empty result and a missing
 * openid each report a failure with a SoldaVioQQLoginErrorCode ordinal. Every listener call is
 * skipped when owner.loginListener is null.
 */
package soldavio.order;

import com.soldavio.okjoysdk.login.third.qq.SoldaVioQQLoginErrorCode;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import soldavio.account.LoginResult;
import soldavio.role.ActivationApi;
import soldavio.role.Callback2;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginListener implements IUiListener {
    /**
     * Supplies the activity and the loginListener that each callback reads.
     */
    public final OrderVerifyDao owner;

    public QqLoginListener(OrderVerifyDao owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        Logger.info("QQ IUiListener onCancel");
        String tips = ResourceStrings.getString(owner.getActivity(),
                "joy_string_tips_login_cancel");
        if (owner.loginListener != null) {
            // The code passed on is the enum ordinal, so reordering SoldaVioQQLoginErrorCode changes
            // the values listeners receive.
            owner.loginListener.onLoginFailure(SoldaVioQQLoginErrorCode.ERROR_CANCEL.ordinal(), tips);
        }
    }

    @Override
    public void onComplete(Object object) {
        Logger.info("QQ IUiListener onComplete");
        // A null result and an empty result share ERROR_RETURN_NULL but log different messages, so
        // the two cases can be told apart.
        if (object == null) {
            String tips = "QQ IUiListener onComplete Object null";
            Logger.error(tips);
            if (owner.loginListener != null) {
                owner.loginListener.onLoginFailure(SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL.ordinal(), tips);
            }
            return;
        }
        JSONObject jsonObject = (JSONObject) object;
        if (jsonObject.length() == 0) {
            String tips = "QQ IUiListener onComplete jsonObject null";
            Logger.error(tips);
            if (owner.loginListener != null) {
                owner.loginListener.onLoginFailure(SoldaVioQQLoginErrorCode.ERROR_RETURN_NULL.ordinal(), tips);
            }
            return;
        }
        try {
            // getString throws JSONException when openid is absent. That goes to the catch below
            // as ERROR_OPENID_NULL, before any dialog is shown.
            String openId = jsonObject.getString("openid");
            Logger.info("QQ IUiListener onComplete openId：" + openId);

            // Declared final so the anonymous callback can close this same dialog. It is local to
            // this login and separate from the dialog shared in OrderRepairManager.
            final SoldaVioCustomProgressDialog progressDialog =
                    new SoldaVioCustomProgressDialog(owner.getActivity());
            progressDialog.show();
            ActivationApi.thirdPartyLogin(owner.getActivity(), "qq", openId, new Callback2<LoginResult>() {
                @Override
                public void onFailure(int code, String errorMsg) {
                    // The isShowing check keeps cancel from running on a dialog that is already
                    // dismissed.
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    if (owner.loginListener != null) {
                        // The server's code and message are passed through unchanged and are not
                        // mapped to SoldaVioQQLoginErrorCode.
                        owner.loginListener.onLoginFailure(code, errorMsg);
                    }
                }

                @Override
                public void onSuccess(LoginResult result) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    if (owner.loginListener != null) {
                        owner.loginListener.onLoginSuccess(result);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            String msg = e.getLocalizedMessage();
            Logger.error(msg);
            if (owner.loginListener != null) {
                owner.loginListener.onLoginFailure(SoldaVioQQLoginErrorCode.ERROR_OPENID_NULL.ordinal(), msg);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        String msg = String.format("QQ IUiListener onError: %s", uiError.toString());
        Logger.error(msg);
        if (owner.loginListener != null) {
            owner.loginListener.onLoginFailure(SoldaVioQQLoginErrorCode.ERROR_FAILURE.ordinal(), msg);
        }
    }

    @Override
    public void onWarning(int type) {
        // A warning is also reported as a login failure, with the warning type carried only in the
        // message.
        String msg = String.format("QQ IUiListener onWarning: %s", type);
        Logger.info(msg);
        if (owner.loginListener != null) {
            owner.loginListener.onLoginFailure(SoldaVioQQLoginErrorCode.ERROR_WARNING.ordinal(), msg);
        }
    }
}
