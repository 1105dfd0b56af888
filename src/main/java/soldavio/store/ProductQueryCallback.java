/*
 * Once an age check passes, looks up the product named in payModel through
 * ActivationApi.queryProduct. On success it opens SoldaVioPayActivity with both the pay model and
 * the returned ProductInfo as intent extras. A progress dialog covers the query and is cancelled
 * in both callbacks. When the query fails, or the age check shows a tip instead, onFailure goes to
 * the static DatabaseHelper.payListener if one is set, using payModel's order and product ids.
 */
package soldavio.store;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.activity.SoldaVioPayActivity;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.db.DatabaseHelper;
import soldavio.login.AgeCheckHelper.AgeCheckCallback;
import soldavio.model.ProductInfo;
import soldavio.role.ActivationApi;
import soldavio.role.Callback2;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public final class ProductQueryCallback implements AgeCheckCallback {

    public final Activity activity;
    public final SoldaVioSdkPayModel payModel;

    public ProductQueryCallback(Activity activity, SoldaVioSdkPayModel payModel) {
        this.activity = activity;
        this.payModel = payModel;
    }

    @Override
    public void onPassed() {
        final SoldaVioCustomProgressDialog progressDialog = new SoldaVioCustomProgressDialog(activity);
        progressDialog.show();
        ActivationApi.queryProduct(activity, payModel.getProductId(), new Callback2<ProductInfo>() {
            @Override
            public void onFail(int code, String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                // The toast text is a localized prefix from the string resources followed by the
                // server message, while the listener below gets only the bare message.
                String tips = String.format("%s%s", ResourceStrings.getString(activity, "joy_string_tips_product_query_failed")
                        , message);
                Logger.error(tips);
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

                if(DatabaseHelper.payListener != null){
                    SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), message);
                    DatabaseHelper.payListener.onFailure(payCallBackModel);
                }
            }

            @Override
            public void onSuccess(ProductInfo model) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                Intent intent = new Intent(activity, SoldaVioPayActivity.class);
                // The extra keys "payModel" and "productInfo" must match the names the pay screen
                // reads back.
                intent.putExtra("payModel", payModel);
                intent.putExtra("productInfo", model);
                activity.startActivity(intent);
                // Passing 0 for both animations opens the pay screen without a transition
                // animation.
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onTipsShown(String tips) {
        // The tip is only logged here, not shown, and the pay flow stops with a failure report.
        Logger.info(tips);

        if(DatabaseHelper.payListener != null){
            SoldaVioSdkPayCallBackModel payCallBackModel = new SoldaVioSdkPayCallBackModel(payModel.getOrderId(), payModel.getProductId(), tips);
            DatabaseHelper.payListener.onFailure(payCallBackModel);
        }
    }
}
