/*
 * Shows the pay center: an embedded page listing payment methods, plus close and help buttons and
 * a version label. onCreateView inflates and configures these views once. onStart builds a signed
 * URL from payModel and payParams, loads it, and installs OrderUrlClient, which turns the method
 * the user picks into an order. Both payModel and payParams must be set before onStart, which
 * reads them without checks. The close button reports a cancelled payment to the payListener, and
 * the help button switches to the help center.
 */
package soldavio.pay.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;

import soldavio.fragment.HelpCenterFragment;
import soldavio.policy.BaseFragment;
import soldavio.response.ProductResponse;
import soldavio.security.DigestUtil;
import soldavio.util.SoldaVioHelper;

public class PayCenterFragment extends BaseFragment implements View.OnClickListener {

    /*关闭*/
    public Button backButton;
    /*帮助中心*/
    public Button helpButton;

    /*内嵌的网页*/
    public WebView webView;
    /*版本号*/
    public TextView versionTextView;

    /*下单所需参数*/
    public SoldaVioSdkPayModel payModel;
    /**
     * Product data for this payment; onStart and OrderUrlClient read its data.productid, param,
     * price and productname.
     */
    public ProductResponse payParams;

    /*xml视图*/
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioHelper.logDebug("SoldaVioPayCenterNewFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SoldaVioHelper.logDebug("SoldaVioPayCenterNewFragment onCreateView");

        // The inflated view is kept, so when the view is recreated the same widgets and WebView
        // settings are returned instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(
                    SoldaVioHelper.getLayoutId(activity, "joy_fragment_pay_center_new_layout"),
                    container,
                    false);

            /*关闭*/
            backButton = (Button) rootView.
                    findViewById(SoldaVioHelper.getIdRes(activity, "backButton"));
            /*帮助中心*/
            helpButton = (Button) rootView.
                    findViewById(SoldaVioHelper.getIdRes(activity, "helpButton"));
            /*内嵌的网页*/
            webView = (WebView) rootView.
                    findViewById(SoldaVioHelper.getIdRes(activity, "webView"));
            /*版本号*/
            versionTextView = (TextView) rootView.
                    findViewById(SoldaVioHelper.getIdRes(activity, "versionTextView"));

            //进行网页嵌入配置
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Wide viewport together with overview mode makes the page zoom out to fit the screen
            // width.
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);

            //版本号
            String version = String.format("v%s", "1.5.3");
            // Shows "v1.5.3"; the same literal is sent as clineVersion in the signed URL below, so
            // both must change together.
            versionTextView.setText(version);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        SoldaVioHelper.logDebug("SoldaVioPayCenterNewFragment onStart");

        // onStart runs each time the fragment starts, so each run shows a new dialog and reloads
        // the page; OrderUrlClient cancels that dialog.
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        //创建进度条
        SoldaVioCustomProgressDialog progressDialog =
                new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        //商品描述为空时使用商品名
        String productDesc = payModel.getProductDesc();
        if (TextUtils.isEmpty(productDesc)) {
            productDesc = payParams.data.productname;
        }
        String s = "PayApi.webPayViewNew";
        String param = payParams.data.param;
        String price = payParams.data.price;
        String productName = payParams.data.productname;

        // The keys sort to clineVersion, param, price, productDesc, productName, s, and their
        // values are joined in that order with no separator, for example "v1.5.3" + param + price
        // + desc + name + "PayApi.webPayViewNew". A null value would be appended as the text
        // "null".
        HashMap<String, String> signParams = new HashMap<>();
        signParams.put("s", s);
        signParams.put("param", param);
        signParams.put("productDesc", productDesc);
        signParams.put("productName", productName);
        signParams.put("price", price);
        signParams.put("clineVersion", "v1.5.3");

        //按参数名排序后拼接参数值，再生成签名
        ArrayList<String> keys = new ArrayList<>(signParams.keySet());
        Collections.sort(keys);
        Iterator<String> iterator = keys.iterator();
        String signSource = "";
        while (iterator.hasNext()) {
            signSource = signSource + signParams.get(iterator.next());
        }
        // The signature is taken over the raw values, before productDesc and productName are
        // URL-encoded below.
        String sign = DigestUtil.digest(signSource);

        Formatter formatter = new Formatter();
        try {
            // Only the two free-text fields are encoded; param and price go into the query as they
            // are. If encoding throws, the raw text stays in place.
            productDesc = URLEncoder.encode(productDesc, "utf-8");
            productName = URLEncoder.encode(productName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The query lists the parameters in its own order; the sign value comes from the sorted
        // order above, not from this string.
        formatter.format("%s/?productDesc=%s&s=%s&param=%s&price=%s&clineVersion=%s&productName=%s&sign=%s",
                "https://api.paysdk.example", productDesc, s, param, price,
                "v1.5.3", productName, sign);
        String url = formatter.toString();
        SoldaVioHelper.logDebug(url);
        webView.loadUrl(url);

        //设置网页客户端
        webView.setWebViewClient(new OrderUrlClient(this, progressDialog));
    }

    @Override
    public void onClick(View v) {
        // Closing finishes the pay activity, then shows the cancel message on whatever activity
        // SoldaVioSdkApplication now reports as current, and reports failure with the game order
        // and product ids.
        if (backButton == v) {
            //关闭支付中心
            activity.finish();

            //返回一个提示
            final Activity curActivity = SoldaVioSdkApplication.currentActivity;
            String errorInfo = SoldaVioHelper.getStringRes(curActivity,
                    "joy_string_tips_pay_cancel");
            SoldaVioHelper.logDebug(errorInfo);
            Toast.makeText(curActivity, errorInfo, Toast.LENGTH_SHORT).show();

            //回调支付失败
            if (SoldaVioHelper.payListener != null) {
                SoldaVioSdkPayCallBackModel error = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),
                        payModel.getProductId(),
                        errorInfo);
                SoldaVioHelper.payListener.onFailure(error);
            }
            return;

        } else if (helpButton == v) {
            //跳转到帮助中心
            switchFragment(new HelpCenterFragment(), true);
            return;
        }
    }

}
