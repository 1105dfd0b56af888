package soldavio.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.base.BaseFragment;
import soldavio.order.OrderRepairManager;
import soldavio.order.OrderVerifyDao;
import soldavio.order2.OrderRecord;
import soldavio.device.PayOrderResponse;
import soldavio.sdklistener.SdkListeners;

/**
 * 支付页面Fragment
 */
public class PaymentWebFragment extends BaseFragment implements View.OnClickListener {

    public View rootView; // 根视图
    public Button closeButton; // 关闭按钮
    public WebView webView; // WebView控件

    public SoldaVioSdkPayModel payModel; // 支付请求参数
    public PayOrderResponse payInfo; // 支付调起参数
    public String message; // 错误信息
    /**
     * Read by onPayClosed to choose between a status query and a failure report; set true when a
     * wallet app starts or an okgamepayover:success link arrives.
     */
    public boolean payLaunched = false; // 支付界面是否调起成功
    public boolean orderSaved = false; // 订单信息是否已保存
    private boolean payPageLoaded = false; // 支付页面是否已加载

    /**
     * PayCenterFragment creates a new one for each payment, so payLaunched, orderSaved and message
     * start unset. Nothing in this class resets them, so InstanceHolder.instance would carry them
     * over to the next payment that uses it.
     */
    public PaymentWebFragment() {
    }

    /**
     * The instance is built once, when the holder class is first used, and getInstance returns
     * that same object on every call.
     */
    public static class InstanceHolder {
        public static final PaymentWebFragment instance = new PaymentWebFragment();

        public static PaymentWebFragment getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioLogUtil.d("SoldaVioPaymentWebFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SoldaVioLogUtil.d("SoldaVioPaymentWebFragment onCreateView");

        // The layout is inflated only once; later onCreateView calls return the same view and
        // WebView, so the loaded page survives.
        if (null == rootView) {
            rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_payment_layout"), container, false);
            closeButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "closeButton"));
            closeButton.setOnClickListener(this);
            webView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "webView"));
            // Starts at 100 percent scale, and the wide viewport with overview mode fits the page
            // to the screen width.
            webView.setInitialScale(100);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        SoldaVioLogUtil.d("SoldaVioPaymentWebFragment onStart");
        // The pay URL is loaded only on the first onStart, so coming back from the wallet app
        // keeps the current page and its WebViewClient.
        if (!payPageLoaded) {
            payPageLoaded = true;
            loadPayPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SoldaVioLogUtil.d("SoldaVioPaymentWebFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        SoldaVioLogUtil.d("SoldaVioPaymentWebFragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The close button ends the payment with the current payLaunched value, so closing after a
        // wallet app has started still leads to a status query.
        if (closeButton == v) {
            onPayClosed();
        }
    }

    /**
     * 加载支付页面
     */
    public void loadPayPage() {
        // The user is read once and captured here, because the finally block below needs its id
        // for the order record.
        final SoldaVioUserModel usermodel = SoldaVioCurrentUserManager.getUser(activity);
        // The dialog stays up until the first page finish, load error or intercepted URL, and each
        // of those cancels it if it is still showing.
        final ProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        webView.loadUrl(payInfo.getData().getPayUrl());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // The error text is kept so that onPayClosed can show it if no payment was
                // launched; a later error replaces it.
                message = error.getDescription().toString();
                SoldaVioLogUtil.e(message);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SoldaVioLogUtil.d("url == " + url);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // 调起微信支付或者支付宝支付
                if (!orderSaved && (url.startsWith("weixin://") || url.startsWith("alipays://"))) {
                    try {
                        // The flag is set before startActivity so that the finally block sees true
                        // when the app starts; if startActivity throws, for example because no app
                        // handles the scheme, the catch resets it.
                        payLaunched = true;

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);

                        return true;
                    } catch (Exception e) {
                        payLaunched = false;

                        e.printStackTrace();

                        message = e.getMessage();
                        if (url.startsWith("weixin://")) {
                            message = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_wechat_not_install");
                        } else if (url.startsWith("alipays://")) {
                            message = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_alipay_not_install");
                        }

                        SoldaVioLogUtil.e(message);
                    } finally {
                        // The finally block also runs after the return inside try, so the order is
                        // saved right after the wallet app starts.
                        if (payLaunched) {
                            SoldaVioLogUtil.d("调起支付界面，保存订单信息");

                            // The flag is set before the insert, so any later wallet link cannot
                            // save the same order a second time.
                            orderSaved = true;

                            OrderRecord record = new OrderRecord();
                            record.setUserId(usermodel.getUserId());
                            record.setSdkOrderId(payInfo.getData().getSdkOrderId());
                            record.setGameOrderId(payModel.getOrderId());
                            record.setProductId(payModel.getProductId());
                            record.setProductName(payModel.getProductName());
                            // The amount arrives as text and is parsed to a float, so "6.00"
                            // becomes 6.0f.
                            record.setPrice(Float.parseFloat(payInfo.getData().getAmount()));
                            record.setPayType(payInfo.getData().getPayWay());
                            record.setStatus(0);
                            OrderVerifyDao.insert(activity, record);
                        } else {
                            SoldaVioLogUtil.d("无法调起支付界面，不保存订单信息");

                            // A failed launch ends the payment at once, and onPayClosed reports
                            // the install hint stored above.
                            onPayClosed();
                        }
                    }

                    // This return is reached only after the catch, and it stops the WebView from
                    // loading the wallet scheme itself.
                    return true;
                }

                String payWay = payInfo.getData().getPayWay();

                // WeChat results match the pay way "wxpay" exactly. Stripping the prefix turns
                // "okgamepayover:success" into "success", and any other text, such as
                // "okgamepayover:fail", marks the launch as failed and sets the WeChat failure
                // message.
                if (url.startsWith("okgamepayover:") && payWay.equals("wxpay")) {
                    String result = url.replace("okgamepayover:", "");
                    if (result.equals("success")) {
                        payLaunched = true;
                    } else {
                        payLaunched = false;
                        message = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_invoke_wechat_payment_failed");
                    }
                    onPayClosed();

                    return true;
                } else if (url.startsWith("okgamepayover:") && (payWay.equalsIgnoreCase("alipay") || payWay.equalsIgnoreCase("huabeipay"))) {
                    String result = url.replace("okgamepayover:", "");
                    if (result.equals("success")) {
                        payLaunched = true;
                    }
                    onPayClosed();

                    return true;
                }

                // Every other URL gets the default handling and loads inside the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 支付页面关闭后的处理
     */
    public final void onPayClosed() {
        // 关闭支付界面
        activity.finish();

        // The status query, strings and toast use SoldaVioSdkApplication.currentActivity rather
        // than this fragment's activity, which has just been told to finish.
        Activity context = SoldaVioSdkApplication.currentActivity;

        if (payLaunched) {
            // 支付界面关闭后，手动查询订单
            SoldaVioLogUtil.d("支付界面关闭前，调起订单状态查询接口");

            // The record is looked up by the SDK order id that the launch branch saved through
            // OrderVerifyDao.
            OrderRepairManager.queryPayStatus(context, OrderVerifyDao.findBySdkOrderId(context, payInfo.getData().getSdkOrderId()));
        } else {
            // 支付界面关闭后，支付失败
            SoldaVioLogUtil.d("关闭支付界面，无需查询订单");

            // With no earlier error, for example when the close button is pressed before anything
            // loads, the generic pay-failed text is used.
            if (TextUtils.isEmpty(message)) {
                message = SoldaVioResourcesUtil.getString(context, "joy_string_tips_pay_failed");
            }

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

            // The listener is optional: without one, only the toast reports the failure.
            if (SdkListeners.payListener != null) {
                // The failure result carries the game order id, the product id and the message
                // that was shown.
                SoldaVioSdkPayCallBackModel payResult = new SoldaVioSdkPayCallBackModel(
                        payModel.getOrderId(),payModel.getProductId(), message);
                SdkListeners.payListener.onFailure(payResult);
            }
        }
    }

}
