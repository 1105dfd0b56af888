/*
 * Hosts the payment web page for a single order. The creator must set payModel and payInfo before
 * the fragment starts. Its first onStart loads payInfo.data.url and installs a PaymentWebClient.
 * That client and the close button both end in finishPayment. finishPayment closes the activity,
 * then either reads the stored order row and asks for its pay status, or shows errorMessage and
 * reports failure to the payListener. PaymentWebClient reads and writes orderSaved,
 * launchedExternal and errorMessage.
 */
package soldavio.pay.web;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.database.DatabaseManager;
import soldavio.order.OrderInfo;
import soldavio.policy.BaseFragment;
import soldavio.response.OrderResponse;
import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class PaymentWebFragment extends BaseFragment implements View.OnClickListener {

    public SoldaVioSdkPayModel payModel;
    public OrderResponse payInfo;

    //xml相关视图
    public View rootView;
    public Button closeButton;
    public WebView webView;

    /**
     * True once an outside pay app was launched or the page reported success; finishPayment then
     * queries the order status instead of reporting failure.
     */
    public boolean orderSaved = false;
    /**
     * Set after the first outside-app launch so PaymentWebClient does not launch again.
     */
    public boolean launchedExternal = false;
    /**
     * Failure text from the client; when empty, finishPayment falls back to the generic "pay
     * failed" string.
     */
    public String errorMessage;
    public boolean payPageLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoldaVioHelper.logDebug("SoldaVioPaymentWebFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SoldaVioHelper.logDebug("SoldaVioPaymentWebFragment onCreateView");

        // Inflated and configured only once; a recreated view returns the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(
                    SoldaVioHelper.getLayoutId(activity, "joy_fragment_payment_layout"),
                    container,
                    false);

            //关闭
            closeButton = (Button) rootView.
                    findViewById(SoldaVioHelper.getIdRes(activity, "closeButton"));
            closeButton.setOnClickListener(this);

            //WebView
            webView = (WebView) rootView.findViewById(SoldaVioHelper.getIdRes(activity, "webView"));
            // Starts the page at 100% scale.
            webView.setInitialScale(100);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        SoldaVioHelper.logDebug("SoldaVioPaymentWebFragment onStart");
        // onStart runs again after returning from the outside pay app; the page is loaded only on
        // the first one, so the current page and its client stay.
        if (payPageLoaded) {
            return;
        }
        payPageLoaded = true;
        // The user is read once here and passed to PaymentWebClient for the order row it stores.
        UserInfo userInfo = SoldaVioHelper.getCurrentUser(activity);

        //进度条
        SoldaVioCustomProgressDialog progressDialog =
                new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        //加载支付页面
        String url = payInfo.data.url;
        webView.loadUrl(url);

        webView.setWebViewClient(new PaymentWebClient(this, progressDialog, userInfo));
    }

    /**
     * Sets the flag on the given fragment and returns the same value.
     */
    public static boolean setLaunchedExternal(PaymentWebFragment fragment, boolean launchedExternal) {
        fragment.launchedExternal = launchedExternal;
        return launchedExternal;
    }

    /**
     * Sets the flag on the given fragment and returns the same value.
     */
    public static boolean setOrderSaved(PaymentWebFragment fragment, boolean orderSaved) {
        fragment.orderSaved = orderSaved;
        return orderSaved;
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            finishPayment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SoldaVioHelper.logDebug("SoldaVioPaymentWebFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SoldaVioHelper.logDebug("SoldaVioPaymentWebFragment onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The activity is finished first; the database lookup and the toast then use
     * SoldaVioSdkApplication.currentActivity.
     */
    public final void finishPayment() {
        activity.finish();
        final Activity curActivity = SoldaVioSdkApplication.currentActivity;

        if (orderSaved) {
            SoldaVioHelper.logDebug("支付界面关闭前，调起订单状态查询接口");
            String sdkOrderId = payInfo.data.cno;
            SQLiteDatabase db =
                    DatabaseManager.getInstance(curActivity).database;
            // Looks up the row PaymentWebClient inserted through OrderVerifyDao under the order's
            // cno.
            String sql = "select * from order_verify_record where sdkOrderId = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(sdkOrderId)});
            OrderInfo orderInfo = null;
            // Only the first matching row is read. With no row, for example when the page reported
            // success without an outside launch, orderInfo stays null and is passed as null to
            // queryPayStatus.
            if (cursor.moveToFirst()) {
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                String gOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
                String pId = cursor.getString(cursor.getColumnIndex("productId"));
                String pName = cursor.getString(cursor.getColumnIndex("productName"));
                // Price is read back as a float, matching the float stored at insert time.
                float pPrice = cursor.getFloat(cursor.getColumnIndex("price"));
                String pType = cursor.getString(cursor.getColumnIndex("payType"));
                int pDuration = cursor.getInt(cursor.getColumnIndex("duration"));

                orderInfo = new OrderInfo();
                orderInfo.userId = userId;
                orderInfo.sdkOrderId = sdkOrderId;
                orderInfo.gameOrderId = gOrderId;
                orderInfo.productId = pId;
                orderInfo.productName = pName;
                orderInfo.price = pPrice;
                orderInfo.payType = pType;
                orderInfo.duration = pDuration;
            }
            cursor.close();

            SoldaVioHelper.queryPayStatus(curActivity, orderInfo);
        } else {
            SoldaVioHelper.logDebug("关闭支付界面，无需查询订单");

            //弹出错误消息
            if (TextUtils.isEmpty(errorMessage))
                errorMessage =
                        SoldaVioHelper.getStringRes(curActivity, "joy_string_tips_pay_failed");
            Toast.makeText(curActivity, errorMessage, Toast.LENGTH_SHORT).show();

            //调用支付失败回调接口
            if (SoldaVioHelper.payListener != null) {
                SoldaVioSdkPayCallBackModel error = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(),
                        payModel.getProductId(),
                        errorMessage);
                SoldaVioHelper.payListener.onFailure(error);
            }
        }
    }

}
