/*
 * Runs the confirm-then-pay flow for one game order once the ConfirmHandler caller allows it.
 * onConfirm asks the user to confirm. On the confirm click it shows a progress dialog and posts an
 * order authentication request built from the fields. The ResultCallback closes that dialog and
 * shows a tips dialog with the server's message. The outcome reaches the global
 * SoldaVioHelper.payListener: failure on cancel, on onConfirmWithMessage or when the error dialog
 * is confirmed, and success through PaySuccessDialogListener when the result dialog is confirmed.
 * Each report checks the listener for null, so with none set the flow ends at the dialogs.
 */
package soldavio.pay.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.antiaddiction.ConfirmHandler;
import soldavio.model.BaseResponse;
import soldavio.net.CallbackRequestWrapper;
import soldavio.net.OrderAuthRequest;
import soldavio.net.ResultCallback;
import soldavio.response.OrderResponse;
import soldavio.util.SoldaVioHelper;

public final class PayConfirmTask implements ConfirmHandler {

    /**
     * The activity hosts every dialog and the request. The other nine fields all go into the
     * authentication request unchanged. gameOrderId and productId also identify the order in each
     * payListener callback.
     */
    public final Activity activity;
    public final String gameOrderId;
    public final String productId;

    public final String productName;
    public final String price;
    public final String payType;
    public final String userId;
    public final String serverId;
    public final String roleId;
    public final String extra;

    public PayConfirmTask(Activity activity,
                   String gameOrderId,
                   String productId,
                   String productName,
                   String price,
                   String payType,
                   String userId,
                   String serverId,
                   String roleId,
                   String extra) {
        this.activity = activity;
        this.gameOrderId = gameOrderId;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.payType = payType;
        this.userId = userId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.extra = extra;
    }

    @Override
    public void onConfirmWithMessage(String message) {

        // Called instead of onConfirm when the caller refuses payment. The refusal message becomes
        // the failure reason, and no dialog is shown and no request is sent.
        if (SoldaVioHelper.payListener != null) {
            SoldaVioHelper.payListener.onFailure(new SoldaVioSdkPayCallBackModel(gameOrderId, productId, message));
        }
    }

    @Override
    public void onConfirm() {

        final SoldaVioCustomTipsDialog tipsDialog = new SoldaVioCustomTipsDialog(activity);
        tipsDialog.message = "是否确定支付？";
        tipsDialog.showCancelButton = true;
        tipsDialog.show();
        tipsDialog.clickListener = new SoldaVioCustomTipsDialog.OnTipsClickListener() {

            @Override
            public void onConfirmClick(View view) {

                final SoldaVioCustomProgressDialog progressDialog;

                progressDialog= new SoldaVioCustomProgressDialog(activity);
                progressDialog.show();

                ResultCallback client;

                client = new ResultCallback() {

                    @Override
                    public void onFailure(int i, final String s) {

                        // The isShowing check keeps cancel from running on a progress dialog that
                        // was already closed.
                        if (progressDialog.isShowing()) {

                            progressDialog.cancel();
                        }

                        SoldaVioHelper.logError(s);

                        SoldaVioCustomTipsDialog tipsDialog;

                        tipsDialog = new SoldaVioCustomTipsDialog(activity);
                        tipsDialog.message = s;
                        tipsDialog.show();
                        // This error dialog sets no cancel button and its cancel handler is empty,
                        // so only a confirm click reports the failure, with the server's text as
                        // reason.
                        tipsDialog.clickListener = new SoldaVioCustomTipsDialog.OnTipsClickListener() {

                            @Override
                            public void onConfirmClick(View view) {

                                if (SoldaVioHelper.payListener != null) {

                                    SoldaVioHelper.payListener.onFailure(new SoldaVioSdkPayCallBackModel(gameOrderId, productId, s));
                                }
                            }

                            @Override
                            public void onCancelClick(View view) {

                            }
                        };
                    }

                    @Override
                    public void onSuccess(Object o) {

                        // The result must be an OrderResponse, which is used through its
                        // BaseResponse type. Any other object makes this cast throw
                        // ClassCastException.
                        BaseResponse response = (OrderResponse) o;

                        if (progressDialog.isShowing()) {

                            progressDialog.cancel();
                        }

                        String msg = response.msg;

                        // A null or empty server message falls back to the default success text.
                        // That text is both shown and later passed on as the callback message.
                        if (TextUtils.isEmpty(msg)) {

                            msg = "支付成功";
                        }

                        SoldaVioHelper.logDebug(msg);

                        /**
                         * 显示支付成功提示
                         */
                        SoldaVioCustomTipsDialog tipsDialog;

                        tipsDialog = new SoldaVioCustomTipsDialog(activity);
                        tipsDialog.message = msg;
                        tipsDialog.show();

                        // Success is reported only when the user confirms this dialog.
                        // PaySuccessDialogListener then sends this task's order ids and the
                        // message shown here.
                        tipsDialog.clickListener = new PaySuccessDialogListener(PayConfirmTask.this, msg);

                    }
                };

                String payUrl;
                OrderAuthRequest request;

                payUrl = "https://sdk.vendor.example/common/?ct=pay&ac=authenticationOrder";
                request = new OrderAuthRequest(activity,
                        productName,
                        productId,
                        gameOrderId,
                        price,
                        payType,
                        userId,
                        serverId,
                        roleId,
                        extra);

                // The wrapped client callback above is the only place that closes the progress
                // dialog opened at the start of this click.
                SoldaVioHelper.postRequest(activity,
                        payUrl,
                        request.buildParams(),
                        new CallbackRequestWrapper(client));
            }

            @Override
            public void onCancelClick(View view) {

                // Cancelling the confirmation sends a failure with a fixed user-cancelled reason,
                // and no request is made.
                if (SoldaVioHelper.payListener != null) {

                    SoldaVioHelper.payListener.onFailure(new SoldaVioSdkPayCallBackModel(gameOrderId, productId, "用户取消支付"));
                }
            }
        };
    }
}
