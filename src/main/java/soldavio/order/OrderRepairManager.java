/*
 * Looks up an order's payment status through SdkApi and passes the answer to one of two callbacks.
 * queryPayStatus runs the interactive check with a progress dialog and PayStatusCallback.
 * repairUserOrders and repairOrder run the silent background re-check with RepairStatusCallback.
 * The static progressDialog is shared with PayStatusCallback, which cancels it and sets it back to
 * null so that a later interactive check can show a new one.
 */
package soldavio.order;

import android.app.Activity;
import android.content.Context;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.view.widget.SoldaVioCustomProgressDialog;

import soldavio.api.SdkApi;
import soldavio.order2.OrderRecord;

import java.util.List;

public class OrderRepairManager {

    /**
     * Shared between queryPayStatus and PayStatusCallback; while it is non-null, queryPayStatus
     * creates no further dialog.
     */
    public static SoldaVioCustomProgressDialog progressDialog;

    public static SoldaVioCustomProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static SoldaVioCustomProgressDialog setProgressDialog(SoldaVioCustomProgressDialog progressDialog) {
        OrderRepairManager.progressDialog = progressDialog;
        return progressDialog;
    }

    /**
     * Re-checks every stored record for the user, and a null or empty list only logs. When the
     * activity is null, the application context from SoldaVioSdkApplication is passed on instead,
     * since RepairStatusCallback needs only a Context.
     */
    public static void repairUserOrders(Activity context, String userId) {

        List<OrderRecord> data = OrderVerifyDao.findByUserId(context, userId);
        if (data == null || data.size() == 0) {
            SoldaVioLogUtil.d("当前用户不存在需要补单的订单记录");
            return;
        }

        if (context != null) {
            for (OrderRecord dataBean : data) {
                queryRepairStatus(context, dataBean);
            }
        } else {
            Context context2 = SoldaVioSdkApplication.getAppContext();
            for (OrderRecord dataBean : data) {
                queryRepairStatus(context2, dataBean);
            }
        }
    }

    public static void queryPayStatus(Activity activity, OrderRecord dataBean) {

        // A dialog is created only when none is set and the activity is not finishing. On the 5 s
        // retry, PayStatusCallback has not yet cleared the field, so the same dialog stays up and
        // no second one is created.
        if (progressDialog == null) {
            if (!activity.isFinishing()) {
                progressDialog = new SoldaVioCustomProgressDialog(activity);
                progressDialog.show();
            }
        }
        SdkApi.queryPayStatus(activity, dataBean.getSdkOrderId(), new PayStatusCallback(activity, dataBean));
    }

    public static void repairOrder(Context context, OrderRecord dataBean) {

        queryRepairStatus(context, dataBean);
    }

    public static void queryRepairStatus(Context context, OrderRecord dataBean) {

        SdkApi.queryPayStatus(context, dataBean.getSdkOrderId(), new RepairStatusCallback(context, dataBean));
    }
}
