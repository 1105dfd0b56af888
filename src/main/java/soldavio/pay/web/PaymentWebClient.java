package soldavio.pay.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.order.OrderInfo;
import soldavio.pay.order.OrderVerifyDao;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class PaymentWebClient extends WebViewClient {

    public final PaymentWebFragment payFragment;
    public final SoldaVioCustomProgressDialog progressDialog;
    /**
     * The user captured when the page was loaded; its userId goes into the stored order row.
     */
    public final UserInfo userInfo;

    public PaymentWebClient(PaymentWebFragment paymentWebFragment,
                            SoldaVioCustomProgressDialog progressDg,
                            UserInfo currentUser) {
        payFragment = paymentWebFragment;
        progressDialog = progressDg;
        userInfo = currentUser;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        String errorInfo = error.getDescription().toString();
        SoldaVioHelper.logError(errorInfo);
        // No toast is shown here; the message is kept and is only shown by finishPayment if the
        // payment ends without a saved order.
        payFragment.errorMessage = errorInfo;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SoldaVioHelper.logDebug("url == " + url);

        // Any navigation attempt ends the loading spinner, including one handed to an outside app.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();

        if (!payFragment.launchedExternal &&
                (url.startsWith("weixin://") || url.startsWith("alipays://"))) {//拦截指定协议调起其他应用

            try {
                // Set before startActivity so it stays true only if the launch does not throw; the
                // finally block relies on this.
                PaymentWebFragment.setOrderSaved(payFragment, true);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                payFragment.startActivity(intent);//调起支付应用
            } catch (Exception e) {
                PaymentWebFragment.setOrderSaved(payFragment, false);
                e.printStackTrace();
                String errorInfo;
                if (url.startsWith("weixin://")) {
                    errorInfo = SoldaVioHelper.getStringRes(payFragment.activity,
                            "joy_string_tips_wechat_not_install");
                } else {
                    if (url.startsWith("alipays://")) {
                        errorInfo = SoldaVioHelper.getStringRes(payFragment.activity,
                                "joy_string_tips_alipay_not_install");
                    } else {
                        errorInfo = e.getMessage();
                    }
                }
                payFragment.errorMessage = errorInfo;
                SoldaVioHelper.logError(errorInfo);
            } finally {

                // Runs after both the launch and the failure. A saved order marks the launch and
                // inserts a row keyed by the SDK order number, which finishPayment later reads.
                // Otherwise the payment ends at once with the error message.
                if (payFragment.orderSaved) {
                    SoldaVioHelper.logDebug("调起支付界面，保存订单信息");
                    PaymentWebFragment.setLaunchedExternal(payFragment, true);

                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.userId = userInfo.userId;
                    orderInfo.sdkOrderId = payFragment.payInfo.data.cno;
                    orderInfo.gameOrderId = payFragment.payModel.getOrderId();
                    orderInfo.productId = payFragment.payModel.getProductId();
                    orderInfo.productName = payFragment.payModel.getProductName();
                    // The response price is text, for example "6.00" becomes 6.0f; a non-numeric
                    // price makes parseFloat throw.
                    orderInfo.price = Float.parseFloat(payFragment.payInfo.data.price);
                    orderInfo.payType = payFragment.payInfo.data.paytype;
                    orderInfo.duration = 0;
                    OrderVerifyDao.insert(payFragment.activity, orderInfo);
                } else {
                    SoldaVioHelper.logDebug("无法调起支付界面，不保存订单信息");
                    payFragment.finishPayment();
                }
            }

            return true;

        } else {

            String payType = payFragment.payInfo.data.paytype;
            String prefix = "okgamepayover:";
            // For wxpay, which is matched case-sensitively, any action other than success clears
            // orderSaved and sets the WeChat failure text, so finishPayment reports failure.
            if (url.startsWith(prefix) && payType.equals("wxpay")) {

                // For example, "okgamepayover:success" leaves the action "success".
                String action = url.replace(prefix, "");
                if (action.equals("success")) {
                    PaymentWebFragment.setOrderSaved(payFragment, true);
                } else {
                    PaymentWebFragment.setOrderSaved(payFragment, false);
                    payFragment.errorMessage = SoldaVioHelper.getStringRes(payFragment.activity,
                            "joy_string_tips_invoke_wechat_payment_failed");
                }
                payFragment.finishPayment();
                return true;
            }

            // For alipay or huabeipay, matched in any case, a non-success action leaves orderSaved
            // as it was. So after an outside launch, finishPayment still queries the order status.
            if (url.startsWith(prefix) && (payType.equalsIgnoreCase("alipay") ||
                    payType.equalsIgnoreCase("huabeipay"))) {

                String action = url.replace(prefix, "");
                if (action.equals("success")) {
                    PaymentWebFragment.setOrderSaved(payFragment, true);
                }
                payFragment.finishPayment();
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
