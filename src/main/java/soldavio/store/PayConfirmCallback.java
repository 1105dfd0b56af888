/*
 * Runs the payment step once an age check passes: it asks the player to confirm, sends the pay
 * request through ActivationApi.requestPay with the order fields held in this object, and reports
 * the outcome to the static DatabaseHelper.payListener. The flow goes from a confirm dialog to a
 * progress dialog while the request runs, then to a result dialog. The listener hears of success
 * or failure from the request only when the player taps the sure button on that result dialog.
 * Cancelling the confirm dialog, or the age check showing a tip instead of passing, reports
 * onFailure at once. The listener is read each time it is needed and skipped when null.
 */
package soldavio.store;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkPayListener;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.login.AgeCheckHelper.AgeCheckCallback;
import soldavio.model.PayResult;
import soldavio.role.ActivationApi;
import soldavio.role.Callback2;
import soldavio.db.DatabaseHelper;
import soldavio.util.Logger;

public final class PayConfirmCallback implements AgeCheckCallback {

    /**
     * All fields are fixed at construction and passed unchanged to requestPay; orderId and
     * productId also go into every callback model sent to the listener.
     */
    public final Activity activity;
    public final String orderId;
    public final String productId;
    public final String userId;
    public final String productName;
    public final String price;
    public final String payType;
    public final String roleId;
    public final String serverId;
    public final String extraInfo;

    public PayConfirmCallback(Activity activity, String orderId, String productId, String userId, String productName
            , String price, String payType, String roleId, String serverId, String extraInfo) {
        this.activity = activity;
        this.orderId = orderId;
        this.productId = productId;
        this.userId = userId;
        this.productName = productName;
        this.price = price;
        this.payType = payType;
        this.roleId = roleId;
        this.serverId = serverId;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onPassed() {
        // 支付前二次确认弹框
        final SoldaVioCustomTipsDialog payConfirmDialog = new SoldaVioCustomTipsDialog(activity);
        final String tips = "是否确定支付？";
        payConfirmDialog.setContent(tips).setShowCancel(true).show();
        payConfirmDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {

            @Override
            public void onSureClick(View view) {
                final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
                progressDialog.show();
                // The progress dialog stays up until one of the two callbacks below cancels it.
                ActivationApi.requestPay(activity, userId, productId, orderId, productName, price
                        , payType, roleId, serverId, extraInfo, new Callback2<PayResult>() {
                    @Override
                    public void onFail(int code, final String message) {
                        // The isShowing check avoids cancelling a progress dialog that is already
                        // gone.
                        if(progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        Logger.error(message);
                        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
                        // The server message is shown as it is and reused as the failure text in
                        // the callback model.
                        dialog.setContent(message).show();

                        // 在弹框确定按钮的监听中回传支付状态到客户端
                        dialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {

                            @Override
                            public void onSureClick(View view) {
                                // The listener is read when the player taps, not when the request
                                // was sent, so whatever listener is set at that moment receives
                                // the result.
                                SoldaVioSdkPayListener payListener = DatabaseHelper.payListener;
                                if(payListener != null){
                                    payListener.onFailure(new SoldaVioSdkPayCallBackModel(orderId, productId, message));
                                }
                            }

                            // Tapping cancel on this result dialog reports nothing to the
                            // listener.
                            @Override
                            public void onCancelClick(View view) {

                            }
                        });
                    }

                    @Override
                    public void onSuccess(PayResult model) {
                        if(progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }

                        String hit = model.getMessage();
                        // TextUtils.isEmpty is true for both null and "", so an empty server
                        // message falls back to the default success text, which both the dialog
                        // and the listener then receive.
                        if(TextUtils.isEmpty(hit)) {
                            hit = "支付成功";
                        }
                        Logger.info(hit);

                        SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(activity);
                        // The copy is needed because hit may be reassigned above, and the
                        // anonymous listener can only capture an effectively final local.
                        final String finalHit = hit;
                        dialog.setContent(finalHit).show();

                        // 在弹框确定按钮的监听中回传支付状态到客户端
                        dialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {

                            @Override
                            public void onSureClick(View view) {
                                SoldaVioSdkPayListener payListener = DatabaseHelper.payListener;
                                if(payListener != null){
                                    payListener.onSuccess(new SoldaVioSdkPayCallBackModel(orderId, productId, finalHit));
                                }
                            }

                            @Override
                            public void onCancelClick(View view) {

                            }
                        });
                    }
                });
            }

            @Override
            public void onCancelClick(View view) {
                // Cancelling the confirmation sends a failure with fixed user-cancelled text, and
                // no pay request is made.
                SoldaVioSdkPayListener payListener = DatabaseHelper.payListener;
                if(payListener != null){
                    payListener.onFailure(new SoldaVioSdkPayCallBackModel(orderId, productId, "用户取消支付"));
                }
            }
        });
    }

    @Override
    public void onTipsShown(String tips) {
        // Here the age check did not pass; the tip text is forwarded as the failure message and no
        // confirm dialog or pay request follows.
        SoldaVioSdkPayListener payListener = DatabaseHelper.payListener;
        if(payListener != null){
            payListener.onFailure(new SoldaVioSdkPayCallBackModel(orderId, productId, tips));
        }
    }
}
