/*
 * Receives the outcome of the order request that OrderUrlClient starts. On success with a payment
 * URL, it replaces the pay center with a PaymentWebFragment that carries the game's pay model and
 * the order response. An empty URL closes the pay activity and reports failure. Error codes 8002
 * to 8007 first show a tips dialog; any other code closes the pay activity at once. Every failure
 * is also reported to the payListener. For 8002, confirming the dialog opens real-name
 * verification.
 */
package soldavio.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.login4.RealNameFragment;
import soldavio.net.ResultCallback;
import soldavio.response.OrderResponse;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class PayResultCallback implements ResultCallback {

    /**
     * The pay center that started the order; used for its activity, payModel and fragment
     * switching.
     */
    public final PayCenterFragment payFragment;
    /**
     * The dialog OrderUrlClient showed for the order request; both result paths cancel it first.
     */
    public final SoldaVioCustomProgressDialog progressDialog;

    public PayResultCallback(PayCenterFragment payCenterFragment,
                             SoldaVioCustomProgressDialog progressDg) {
        payFragment = payCenterFragment;
        progressDialog = progressDg;
    }

    @Override
    public void onPayUrlReceived(Object responseModel) {
        // The response must be an OrderResponse; any other type makes the cast throw.
        OrderResponse responseNew = (OrderResponse) responseModel;
        //进度条隐藏
        if (progressDialog.isShowing())
            progressDialog.cancel();

        //如果支付链接为空
        String payUrl = responseNew.data.url;
        // Without a URL there is nothing to show, so the pay UI closes and the game gets onFailure
        // with the "pay url empty" text.
        if (TextUtils.isEmpty(payUrl)) {
            payFragment.activity.finish();
            Activity curActivity = SoldaVioSdkApplication.currentActivity;
            String errorInfo =
                    SoldaVioHelper.getStringRes(curActivity, "joy_string_tips_pay_url_empty");
            SoldaVioHelper.logError(errorInfo);
            Toast.makeText(curActivity, errorInfo, Toast.LENGTH_SHORT).show();

            //支付失败回调
            if (SoldaVioHelper.payListener != null) {
                SoldaVioSdkPayCallBackModel error = new SoldaVioSdkPayCallBackModel(payFragment.payModel.getOrderId(),
                        payFragment.payModel.getProductId(),
                        errorInfo);
                SoldaVioHelper.payListener.onFailure(error);
            }

            return;
        }

        // The payment page needs payModel for failure reports and the order response for its URL,
        // order number, price and pay type.
        final PaymentWebFragment actFragment = new PaymentWebFragment();
        actFragment.payModel = payFragment.payModel;
        actFragment.payInfo = responseNew;
        payFragment.switchFragment(actFragment, true);
    }

    @Override
    public void onPayFailed(int errorCode, String errorInfo) {
        //进度条隐藏
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // Codes 8002 to 8007 keep the pay activity open behind a tips dialog until the user
        // confirms; any other code closes it and shows a toast.
        if (errorCode != 8002 &&
                errorCode != 8003 &&
                errorCode != 8004 &&
                errorCode != 8005 &&
                errorCode != 8006 &&
                errorCode != 8007) {
            payFragment.activity.finish();
            Activity curActivity = SoldaVioSdkApplication.currentActivity;
            Toast.makeText(curActivity, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            //弹出提示框
            SoldaVioCustomTipsDialog banDialog =
                    new SoldaVioCustomTipsDialog(payFragment.activity);
            banDialog.message = errorInfo;
            banDialog.show();
            banDialog.listener = new SoldaVioCustomTipsDialog.TipsListener() {
                @Override
                public void onConfirmClick(View view) {
                    payFragment.activity.finish();
                    final Activity curActivity = SoldaVioSdkApplication.currentActivity;
                    // Of the dialog codes, only 8002 leads on to real-name verification; the
                    // others just close the pay activity on confirm.
                    if (errorCode == 8002) {
                        //跳转到实名认证界面
                        Intent intent = new Intent(curActivity,
                                SoldaVioRealNameActivity.class);
                        Bundle bundle = new Bundle();
                        // Starts the real-name screen with isPay set to true.
                        bundle.putBoolean("isPay", true);
                        intent.putExtras(bundle);
                        curActivity.startActivity(intent);
                        // Passing 0 and 0 turns off the transition animation for the new screen.
                        curActivity.overridePendingTransition(0, 0);
                        RealNameFragment.setListener(new RealNameFragment.RealNameListener() {
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                // Age stays 0 when the user has no age; a non-numeric age makes
                                // parseInt throw.
                                int age = 0;
                                if (!TextUtils.isEmpty(userInfo.age)) {
                                    age = Integer.parseInt(userInfo.age);
                                }
                                SoldaVioSdkRealNameCallBackModel model =
                                        new SoldaVioSdkRealNameCallBackModel(true, userInfo.isAdult, age);
                                if (SoldaVioHelper.realNameListener != null) {
                                    SoldaVioHelper.realNameListener.onSuccess(model);
                                }
                            }

                            @Override
                            public void onCancel() {
                                SoldaVioHelper.logDebug("用户支付时取消实名认证");
                            }
                        });
                    }
                }

                @Override
                public void onCancelClick(View view) {

                }
            };
        }

        //调用支付失败回调接口
        String errorMsg = String.format("%s code = %s message = %s",
                SoldaVioHelper.getStringRes(payFragment.activity, "joy_string_tips_pay_failed"),
                errorCode, errorInfo);
        SoldaVioHelper.logError(errorMsg);
        if (SoldaVioHelper.payListener != null) {
            SoldaVioSdkPayCallBackModel error = new SoldaVioSdkPayCallBackModel(payFragment.payModel.getOrderId(),
                    payFragment.payModel.getProductId(),
                    errorMsg);
            SoldaVioHelper.payListener.onFailure(error);
        }
    }
}
