/*
 * Loads product details for the order in payModel, then opens the payment screen. onConfirm shows
 * a progress dialog and posts a product query keyed by payModel's product id. On success it starts
 * SoldaVioPayActivity with the model and the returned ProductResponse as extras. On failure it
 * shows a toast and reports the failure to SoldaVioHelper.payListener. onConfirmWithMessage skips
 * the query and reports the refusal reason as a failure.
 */
package soldavio.pay.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.antiaddiction.ConfirmHandler;
import soldavio.net.ProductQueryCallback;
import soldavio.net.ProductQueryRequest;
import soldavio.net.ResultCallback;
import soldavio.response.ProductResponse;
import soldavio.util.SoldaVioHelper;

public final class PayProductTask implements ConfirmHandler {

    public final Activity activity;
    public final SoldaVioSdkPayModel payModel;

    public PayProductTask(Activity activity, SoldaVioSdkPayModel payModel) {
        this.activity = activity;
        this.payModel = payModel;
    }

    @Override
    public void onConfirmWithMessage(String message) {

        // The message is logged even when no listener is set; only the callback is skipped.
        SoldaVioHelper.logDebug(message);

        if (SoldaVioHelper.payListener == null) {

            return;
        }

        SoldaVioSdkPayCallBackModel callBackModel;

        callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message);
        SoldaVioHelper.payListener.onFailure(callBackModel);
    }

    @Override
    public void onConfirm() {

        final SoldaVioCustomProgressDialog progressDialog;

        progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();

        ProductQueryRequest request;
        ResultCallback callback;
        String url;

        url = "https://sdk.vendor.example/common/?ct=pay&ac=product";
        callback = new ResultCallback() {

            @Override
            public void onSuccess(Object o) {

                final ProductResponse productInfo = (ProductResponse) o;

                if (progressDialog.isShowing()) {

                    progressDialog.cancel();
                }

                Intent intent;

                intent = new Intent(activity, SoldaVioPayActivity.class);
                // Both objects go through Intent.putExtra, so SoldaVioSdkPayModel and
                // ProductResponse must be Serializable or Parcelable. They are stored under the
                // keys payModel and productInfo.
                intent.putExtra("payModel", payModel);
                intent.putExtra("productInfo", productInfo);
                activity.startActivity(intent);
                // Passing 0 for both animations starts the payment screen with no transition.
                activity.overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(int i, String s) {

                if (progressDialog.isShowing()) {

                    progressDialog.cancel();
                }

                // The toast joins the localized product-query-failed prefix and the server text
                // with nothing in between. The listener gets only the raw server text s, without
                // the prefix.
                String msg = String.format("%s%s", SoldaVioHelper.getStringRes(activity, "joy_string_tips_product_query_failed"), s);

                SoldaVioHelper.logError(msg);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                if (SoldaVioHelper.payListener != null) {

                    SoldaVioSdkPayCallBackModel callBackModel;

                    callBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), s);
                    SoldaVioHelper.payListener.onFailure(callBackModel);
                }
            }
        };
        // Only the product id is sent. The other payModel fields reach the payment screen through
        // the intent.
        request = new ProductQueryRequest(activity, payModel.getProductId());

        SoldaVioHelper.postRequest(activity, url, request.buildParams(), new ProductQueryCallback(callback));
    }
}
