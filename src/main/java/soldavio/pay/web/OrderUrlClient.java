/*
 * Watches navigation in the pay-center WebView. It cancels the loading dialog when a page finishes
 * or fails, and turns links of the form "okgamepay:<type>" into an order request instead of
 * loading them. For such a link it collects the user, product and role fields from the owning
 * PayCenterFragment and sends them to the order endpoint. The reply goes through
 * OrderRequestCallback to a PayResultCallback, which later opens the payment page or reports
 * failure. Other URLs get the default WebViewClient handling.
 */
package soldavio.pay.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.net.OrderRequest;
import soldavio.net.OrderRequestCallback;
import soldavio.net.ResultCallback;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class OrderUrlClient extends WebViewClient {

    /**
     * Source of the activity, payParams and payModel that the order request reads.
     */
    public final PayCenterFragment payFragment;
    /**
     * The dialog the fragment showed while the pay-center page loads; this client cancels it when
     * the page finishes or fails.
     */
    public final SoldaVioCustomProgressDialog progressDialog;

    public OrderUrlClient(PayCenterFragment actFragment, SoldaVioCustomProgressDialog progressDg) {
        payFragment = actFragment;
        progressDialog = progressDg;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Cancel the spinner first so a failed load does not leave it covering the page.
        if (progressDialog.isShowing())
            progressDialog.cancel();
        String errorInfo = error.getDescription().toString();
        Toast.makeText(payFragment.activity, errorInfo, Toast.LENGTH_SHORT).show();
        SoldaVioHelper.logError(errorInfo);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressDialog.isShowing())
            progressDialog.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SoldaVioHelper.logDebug("url == " + url);

        String prefix = "okgamepay:";
        if (url.startsWith(prefix)) {//拦截到支付方式链接

            // For example, "okgamepay:alipay" splits into ["okgamepay", "alipay"], so payType is
            // "alipay". A bare "okgamepay:" yields only one item, because split drops trailing
            // empty strings, so no order is sent.
            String[] urlItems = url.split(":");//以:分割
            if (urlItems.length >= 2) {
                String payType = urlItems[1];
                SoldaVioHelper.logDebug("支付方式：" + payType);

                //创建进度条
                SoldaVioCustomProgressDialog progressDialog =
                        new SoldaVioCustomProgressDialog(payFragment.activity);
                // This local dialog hides the field of the same name and covers the order request;
                // PayResultCallback cancels it when the reply arrives.
                progressDialog.show();

                //调用创建订单接口，获取充值网页URL
                final Activity activity = payFragment.activity;

                UserInfo userInfo = SoldaVioHelper.getCurrentUser(activity);
                String userId = userInfo.userId;
                String productId = payFragment.payParams.data.productid;
                String gameOrderId = payFragment.payModel.getOrderId();
                String roleId = payFragment.payModel.getRoleId();
                String roleName = payFragment.payModel.getRoleName();
                String serverId = payFragment.payModel.getServerId();
                String serverName = payFragment.payModel.getServerName();
                String roleLevel = payFragment.payModel.getRoleLevel();
                String extraInfo = payFragment.payModel.getExtraInfo();
                // PayResultCallback receives the parsed order result and decides whether to open
                // the payment page or fail.
                ResultCallback resultCallback =
                        new PayResultCallback(payFragment, progressDialog);
                OrderRequest orderRequest = new OrderRequest(activity, userId, productId,
                        payType, gameOrderId, roleId, roleName,
                        serverId, serverName, roleLevel, extraInfo);
                OrderRequestCallback orderRequestCallback =
                        new OrderRequestCallback(resultCallback);
                SoldaVioHelper.sendRequest(activity, "https://sdk.paysdk.example/common/?ct=pay&ac=order",
                        orderRequest.build(), orderRequestCallback);
            }

            // Returns true even when no pay type was found, so the WebView never tries to load the
            // custom scheme itself.
            return true;

        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
