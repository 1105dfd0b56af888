/*
 * Checks whether the signed-in account must be activated and, if it must, walks the user through
 * entering an activation code. checkActivation sends the token to SdkApi.activateAccount, and
 * ActivationCheckCallback reads the reply and either reports onSkipped or opens the code dialog.
 * ActivationCodeListener validates the entered code and submits it with SdkApi.activateByCode, and
 * ActivationSubmitCallback closes the dialogs and reports the outcome. Each nested object carries
 * the activity, token and caller callback it needs, so the chain runs without shared static state.
 */
package soldavio.activation2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioActivationCodeDialog;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.response.ActivationResponse;

public class ActivationHelper {

    /**
     * Also reused for the retry after a failed check; each call starts a fresh request and a new
     * callback chain, so the caller may get its result from a later attempt.
     */
    public static void checkActivation(final Activity activity, final String token, final ActivationCallback callback) {

        SdkApi.activateAccount(activity, token, new ActivationCheckCallback(activity, token, callback));
    }

    /**
     * Keeps the activity, token and callback so that the code dialog, the retry path and the
     * submit step can all reach them without passing them again.
     */
    public static final class ActivationCheckCallback implements ValueCallback<ActivationResponse> {

        public final Activity activity;
        public final String token;
        public final ActivationCallback callback;

        public ActivationCheckCallback(Activity activity, String token, ActivationCallback callback) {
            this.activity = activity;
            this.token = token;
            this.callback = callback;
        }

        @Override
        public void onSuccess(ActivationResponse data) {
            // 决定弹窗或者不弹窗
            String status = data.getData().getActivation();
            // Only the exact string "1" opens the code dialog; any other value, such as "0",
            // counts as no activation needed and goes to onSkipped.
            if (status.equals("1")) {

                // 需要激活
                SoldaVioActivationCodeDialog dialog = new SoldaVioActivationCodeDialog(activity);
                // The dialog is handed to its listener so that a successful submit can close it; a
                // failed submit leaves it open for another try.
                dialog.setShowCancel(true).show();

                // 设置监听器
                dialog.setListener(new ActivationCodeListener(this, dialog));
            } else {

                // 不需要激活
                if (null != callback) {
                    callback.onSkipped();
                }
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {

            // A failed check never reaches the caller's callback; the user is offered a retry
            // through the tips dialog instead.
            SoldaVioLogUtil.d("获取是否需要激活接口错误：" + errMsg);

            // 提示网络异常
            String displayErrMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_network_abnormal");
            SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(activity);
            tipsDialog.setContent(displayErrMsg)
                    .show();

            // 设置监听器
            tipsDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                @Override
                public void onSureClick(View v) {
                    // Retry repeats the whole check with the same activity, token and callback, so
                    // the user can keep retrying while the request fails; cancelling the tips
                    // dialog reports nothing.
                    checkActivation(activity, token, callback);
                }

                @Override
                public void onCancelClick(View v) {
                }
            });
        }

        public class ActivationCodeListener implements SoldaVioActivationCodeDialog.OnActivationCodeListener {

            public final ActivationCheckCallback checkCallback;
            public final SoldaVioActivationCodeDialog dialog;

            public ActivationCodeListener(ActivationCheckCallback checkCallback, SoldaVioActivationCodeDialog dialog) {
                this.checkCallback = checkCallback;
                this.dialog = dialog;
            }

            @Override
            public void onCancel() {

                // 回调
                if (null != checkCallback.callback) {
                    checkCallback.callback.onCancel();
                }
            }

            @Override
            public void onConfirm(String code) {

                SoldaVioLogUtil.d("输入的激活码是：" + code);

                // An empty or null code only shows a toast and returns, so no request is sent and
                // the code dialog stays open.
                if (TextUtils.isEmpty(code)) {
                    String tips = SoldaVioResourcesUtil.getString(checkCallback.activity, "joy_string_tips_activation_code_cannot_be_empty");
                    SoldaVioLogUtil.e(tips);
                    Toast.makeText(checkCallback.activity, tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress dialog is shown before the request and handed to the submit
                // callback, which cancels it on both success and failure.
                final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(checkCallback.activity);
                progressDialog.show();

                // 请求激活
                SdkApi.activateByCode(checkCallback.activity, checkCallback.token, code, new ActivationSubmitCallback(this, progressDialog));
            }

            public class ActivationSubmitCallback implements ValueCallback<Void> {

                public final ActivationCodeListener codeListener;
                public final SoldaVioCustomProgressDialog progressDialog;

                public ActivationSubmitCallback(ActivationCodeListener codeListener, SoldaVioCustomProgressDialog progressDialog) {

                    this.codeListener = codeListener;
                    this.progressDialog = progressDialog;
                }

                @Override
                public void onSuccess(Void data) {

                    // The isShowing checks skip dialogs that are already gone; closing both
                    // dialogs and then calling onSkipped treats a successful activation like the
                    // no-activation-needed case.
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }

                    if (codeListener.dialog.isShowing()) {
                        codeListener.dialog.cancel();
                    }

                    if (null != codeListener.checkCallback.callback) {
                        codeListener.checkCallback.callback.onSkipped();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {

                    // Builds the caller's error text as the localized failure message, a space,
                    // and then the server message; for an errMsg of "expired" the text ends in "
                    // expired".
                    String tips = String.format("%s %s", SoldaVioResourcesUtil.getString(codeListener.checkCallback.activity, "joy_string_tips_activation_failed"), errMsg);

                    SoldaVioLogUtil.e(tips);

                    // 关闭进度框
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }

                    // 回调激活错误信息
                    if (null != codeListener.checkCallback.callback) {
                        codeListener.checkCallback.callback.onError(tips);
                    }
                }
            }
        }
    }

    /**
     * onSkipped comes from a check that needs no activation or from a successful code submit,
     * onError only from a failed submit, and onCancel only from the code dialog.
     */
    public interface ActivationCallback {

        /**
         * 在激活成功或者无需激活时回调
         */
        void onSkipped();

        /**
         * 在激活过程中出现错误时回调
         */
        void onError(String message);

        /**
         * 取消了激活时回调
         */
        void onCancel();
    }
}
