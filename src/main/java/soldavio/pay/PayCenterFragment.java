/*
 * Shows a pay center as a web page and turns the page's choice of payment method into a server
 * order. onCreateView inflates the layout once and sets up the WebView. onStart wires the back and
 * help buttons and calls loadPayPage, which builds a signed URL from payParams and payModel and
 * installs a WebViewClient. When the page navigates to an "okgamepay:" URL, requestPay creates the
 * order and then either opens PaymentWebFragment or reports failure through
 * SdkListeners.payListener. payParams and payModel must be set before onStart, because both are
 * read without null checks.
 */
package soldavio.pay;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.listener.SoldaVioSdkRealNameListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkRealNameCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;
import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.activity.SoldaVioRealNameActivity;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

import app.account.RealNameFragment;
import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.base.BaseFragment;
import soldavio.fragment.HelpCenterFragment;
import soldavio.uc.ImageLoader;
import soldavio.login.SdkConfig;
import soldavio.device.PayOrderResponse;
import soldavio.response.ProductInfo;
import soldavio.sdklistener.SdkListeners;
import soldavio.config.AdConfigHelper;
import soldavio.common.SignUtil;

public class PayCenterFragment extends BaseFragment implements View.OnClickListener {
    public ImageView bgImageView;
    public Button helpButton;
    public Button backButton;
    public WebView webView;
    public TextView versionTextView;
    public View rootView;

    /**
     * Product data for the page: loadPayPage reads its name, price and param, and requestPay reads
     * its channel; the caller must assign it before the fragment starts.
     */
    public ProductInfo payParams;
    /**
     * Order data from the SDK caller; its order and product ids go into every failure callback,
     * and it is passed on to PaymentWebFragment on success.
     */
    public SoldaVioSdkPayModel payModel;

    /**
     * Creates a server order for the payment method the web page picked, keeping a progress dialog
     * up until either callback runs. Success with a pay URL moves on to PaymentWebFragment. An
     * empty URL or any failure notifies payListener and closes the activity; for codes 8002 to
     * 8007 the activity closes only after the dialog's sure button.
     */
    public final void requestPay(String payType) {
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        SoldaVioUserModel userModel = SoldaVioCurrentUserManager.getUser(activity);
        // The flag is sent as "1" only when the remote pay switch reads "1" (case ignored) and the
        // user's login type matches the one tested on the next line; otherwise "0" is sent.
        String isTaptapAccount = "0";
        if (AdConfigHelper.getTapTapPaySwitch(activity).equalsIgnoreCase("1") && (userModel.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_TAPTAP)){
            isTaptapAccount = "1";
        }


        SdkApi.createPayOrder(activity, userModel.getUserId(), payType, payParams.getInfo().getChannel(), payModel.getOrderId(),
                payModel.getRoleId(), payModel.getRoleName(), payModel.getServerId(), payModel.getServerName(), payModel.getRoleLevel(),
                payModel.getExtraInfo(), isTaptapAccount, new ValueCallback<PayOrderResponse>() {
                    @Override
                    public void onSuccess(PayOrderResponse data) {
                        if(progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                        String payUrl = data.getData().getPayUrl();
                        // A null or empty pay URL counts as a failure: the activity is closed, a
                        // localized message is logged and toasted, and payListener receives that
                        // message.
                        if(TextUtils.isEmpty(payUrl)) {
                            activity.finish();
                            String errMsg = SoldaVioResourcesUtil.getString(SoldaVioSdkApplication.currentActivity, "joy_string_tips_pay_url_empty");
                            SoldaVioLogUtil.e(errMsg);
                            Toast.makeText(SoldaVioSdkApplication.currentActivity, errMsg, Toast.LENGTH_SHORT).show();

                            if (SdkListeners.payListener != null) {
                                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                                        payModel.getOrderId(),
                                        payModel.getProductId(),
                                        errMsg);
                                SdkListeners.payListener.onFailure(callBackModel);
                            }
                        } else {
                            // The order response and the caller's pay model are handed to the web
                            // payment screen, which replaces this fragment.
                            PaymentWebFragment fragment = new PaymentWebFragment();
                            fragment.payModel = payModel;
                            fragment.payInfo = data;
                            showFragment(fragment, true);
                        }
                    }

            @Override
            public void onFail(final int code, String message) {
                if(progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // Codes 8002 to 8007 show the server message in a confirmation dialog and leave
                // the activity open until the user confirms. Any other code closes the activity at
                // once and shows the message as a toast.
                if(code == 8002 || code == 8003
                        || code == 8004 || code == 8005 || code == 8006 || code == 8007) {
                    SoldaVioCustomTipsDialog customTipsDialog = new SoldaVioCustomTipsDialog(activity);
                    customTipsDialog.setContent(message).show();
                    customTipsDialog.setListener(new SoldaVioCustomTipsDialog.OnCustomTipsListener() {
                        @Override
                        public void onSureClick(View v) {
                            // The pay activity is finished first, so the follow-up screen is
                            // started from whatever activity
                            // SoldaVioSdkApplication.currentActivity holds.
                            activity.finish();
                            Activity currentActivity = SoldaVioSdkApplication.currentActivity;
                            // Only 8002 leads on to real-name verification; confirming the other
                            // codes just closes the pay activity.
                            if(code == 8002) {
                                Intent intent = new Intent(currentActivity, SoldaVioRealNameActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isPay", true);
                                intent.putExtras(bundle);
                                currentActivity.startActivity(intent);
                                // Passing 0 for both animations removes the transition between
                                // activities.
                                currentActivity.overridePendingTransition(0, 0);
                                // The listener is stored statically on RealNameFragment; it
                                // forwards a successful verification to
                                // SdkListeners.realNameListener when one is set, and only logs a
                                // cancel.
                                RealNameFragment.setListener(new RealNameFragment.RealNameListener() {
                                    @Override
                                    public void onRealNameSuccess(SoldaVioUserModel user) {
                                        // An empty or null age string becomes 0; a non-numeric
                                        // string would make parseInt throw NumberFormatException.
                                        int age = TextUtils.isEmpty(user.getAge()) ? 0 : Integer.parseInt(user.getAge());
                                        SoldaVioSdkRealNameCallBackModel callBackModel = new SoldaVioSdkRealNameCallBackModel(
                                                true, user.isAdult(), age);
                                        SoldaVioSdkRealNameListener realNameListener = SdkListeners.realNameListener;
                                        if (realNameListener != null) {
                                            realNameListener.onSuccess(callBackModel);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        SoldaVioLogUtil.d("用户支付时取消实名认证");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
                } else {
                    activity.finish();
                    Toast.makeText(SoldaVioSdkApplication.currentActivity, message, Toast.LENGTH_SHORT).show();
                }

                // The message joins a localized prefix, the code and the server text; for example
                // code 8005 with message "x" gives "<prefix> code = 8005 message = x". It is
                // logged and sent to payListener for every failure code, even while the 8002 to
                // 8007 dialog is still waiting for the user.
                String errMsg = String.format("%s code = %s message = %s",
                        SoldaVioResourcesUtil.getString(activity, "joy_string_tips_pay_failed"),
                        code, message);
                SoldaVioLogUtil.e(errMsg);

                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                            payModel.getOrderId(),
                            payModel.getProductId(),
                            errMsg);
                    SdkListeners.payListener.onFailure(callBackModel);
                }
            }
        });
    }

    /**
     * Builds the signed pay page URL, loads it into the WebView, and keeps a progress dialog up
     * until the page finishes or fails.
     */
    public void loadPayPage() {
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        // When the caller gave no description, the product name from payParams is used instead.
        String productDesc = payModel.getProductDesc();
        if(TextUtils.isEmpty(productDesc)) {
            productDesc = payParams.getInfo().getProductName();
        }
        String param = payParams.getInfo().getParam();
        String price = payParams.getInfo().getPrice();
        String productName = payParams.getInfo().getProductName();

        Map<String, String> params = new HashMap<>();
        params.put("productDesc", productDesc);
        params.put("s", "PayApi.webPayViewNew");
        params.put("param", param);
        params.put("price", price);
        params.put("clineVersion", "v1.7.5");
        params.put("productName", productName);

        // The signature input is the six values joined with no separators, in sorted key order:
        // clineVersion, param, price, productDesc, productName, s. String concatenation appends a
        // null value as the text "null".
        ArrayList<String> keyList = new ArrayList<String>(params.keySet());
        Collections.sort(keyList);
        String stringSignTemp = "";
        for(String key : keyList) {
            stringSignTemp += params.get(key);
        }

        stringSignTemp = SignUtil.sign(stringSignTemp);

        Formatter formatter = new Formatter();
        // The signature covers the raw description and name, while the URL carries their
        // URL-encoded form. Java always supports UTF-8, so the catch does not run in practice; if
        // it did, the raw text would stay in the URL.
        try {
            productDesc = URLEncoder.encode(productDesc, "utf-8");
            productName = URLEncoder.encode(productName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only description and name are encoded; param and price are inserted into the query as
        // they are, and "sign" carries the SignUtil result.
        formatter.format("%s/?productDesc=%s&s=%s&param=%s&price=%s&clineVersion=%s&productName=%s&sign=%s", "https://pay.example",
                productDesc, "PayApi.webPayViewNew", param, price,
                "v1.7.5", productName, stringSignTemp);
        String url = formatter.toString();
        SoldaVioLogUtil.d(url);
        webView.loadUrl(url);
        // The client is installed right after loadUrl in the same call; the progress dialog
        // created above is dismissed only from its callbacks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Whichever of finish or error comes first closes the dialog; the isShowing check
                // keeps the second callback from cancelling it again.
                if(progressDialog.isShowing()) {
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
                if(progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                String description = error.getDescription().toString();
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
                SoldaVioLogUtil.e(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SoldaVioLogUtil.d("url == " + url);
                // A navigation to "okgamepay:<type>" is consumed and never loaded. For example
                // "okgamepay:card" splits into ["okgamepay", "card"] and calls requestPay("card").
                // Text after a second colon is dropped. "okgamepay:" splits to one element because
                // trailing empty strings are removed, so no order is made, but true is still
                // returned.
                if(url.startsWith("okgamepay:")) {
                    String[] split = url.split(":");
                    if(split.length >= 2) {
                        String payType = split[1];
                        SoldaVioLogUtil.d("支付方式：" + payType);

                        // 请求下单接口
                        requestPay(payType);
                    }
                    return true;
                }
                // Every other URL gets the WebView's default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioLogUtil.d("SoldaVioPayCenterNewFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SoldaVioLogUtil.d("SoldaVioPayCenterNewFragment onCreateView");
        // rootView is kept across view recreation, so the layout is inflated and the WebView set
        // up only on the first call; later calls return the same view.
        if(rootView == null) {
            rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(activity, "joy_fragment_pay_center_new_layout"),
                    container, false);

            bgImageView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "bgImageView"));
            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "backButton"));
            helpButton = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "helpButton"));
            webView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "webView"));
            versionTextView = rootView.findViewById(SoldaVioResourcesUtil.getId(activity, "versionTextView"));

            WebSettings webSettings = webView.getSettings();
            // JavaScript is enabled for the pay page. Wide viewport together with overview mode
            // fits the page to the screen width.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);

            // The version label is fixed at "v1.7.5", the same value sent as clineVersion in the
            // pay URL.
            String version = String.format("v%s", "1.7.5");
            versionTextView.setText(version);

            if (bgImageView != null) {
                // ImageLoader reports the background either as a resource id or as a URI, and each
                // callback applies its kind. The null check allows layouts without a bgImageView.
                ImageLoader.load(activity, SdkConfig.imageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageResourceChosen(int resId) {
                        bgImageView.setImageResource(resId);
                    }

                    @Override
                    public void onImageUriChosen(Uri uri) {
                        bgImageView.setImageURI(uri);
                    }
                });
            }

        }
        return this.rootView;
    }

    @Override
    public void onClick(View v) {
        // Back counts as a cancelled payment: the activity closes, the localized cancel text is
        // toasted, and payListener.onFailure gets that text.
        if(backButton == v) {
            activity.finish();
            Activity currentActivity = SoldaVioSdkApplication.currentActivity;
            String failedStr = SoldaVioResourcesUtil.getString(currentActivity, "joy_string_tips_pay_cancel");
            SoldaVioLogUtil.d(failedStr);
            Toast.makeText(currentActivity, failedStr, Toast.LENGTH_SHORT).show();

            if (SdkListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel callBackModel = new SoldaVioSdkPayCallBackModel(
                        payModel.getOrderId(),
                        payModel.getProductId(),
                        failedStr);
                SdkListeners.payListener.onFailure(callBackModel);
            }
        } else if(helpButton == v) {
            showFragment(new HelpCenterFragment(), true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listeners are attached and loadPayPage runs on every start, so returning to this
        // fragment reloads the page and shows a new progress dialog. Both buttons must come from
        // onCreateView, which runs before onStart.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        SoldaVioLogUtil.d("SoldaVioPayCenterNewFragment onStart");
        loadPayPage();
    }
}
