/*
 * Turns a pay-status query result into the end of the payment flow, using order.duration to tell
 * the first query (0) from the retry. The same OrderInfo is changed in place and handed back to
 * SoldaVioHelper.queryPayStatus for the retry. Every final branch closes and clears the shared
 * SoldaVioHelper.progressDialog, shows a toast and reports to payListener. The two retry branches
 * leave that dialog open. On a final unpaid or error result, the 30 written to the verification
 * record is a value SupplementQueryCallback's schedule steps from.
 */
package soldavio.pay.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.net.ResultCallback;
import soldavio.order.OrderInfo;
import soldavio.response.PayStatusResponse;
import soldavio.util.SoldaVioHelper;

/**
 * 支付状态查询
 *
 * 订单查询流程：
 *  1. 首次查询（时间节点为 0），根据查询结果进行处理：
 *     1). 已支付，删除本地补单记录中该订单信息，并回调支付成功接口
 *     2). 未支付或查询出错，间隔 5 秒后将时间节点设为 30 秒再查询一次
 *  2. 第二次查询同样根据查询结果进行处理：
 *     1). 已支付，同 1 的第一步
 *     2). 未支付或查询出错，更新本地补单记录的时间节点，并回调支付失败接口
 */
public final class PayStatusCallback implements ResultCallback {

    public final Activity activity;
    public final OrderInfo order;

    public PayStatusCallback(Activity activity, OrderInfo order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onFailure(int i, String s) {

        // The same prefixed text is logged, shown in the toast and passed as the failure reason.
        String e = "支付状态查询出错：" + s;

        SoldaVioHelper.logError(e);

        if (order.duration == 0) {

            // Same retry as PayQueryDelayTask, written inline: the main-looper handler runs it
            // 5000 ms later. Setting duration to 30 first makes the retry's result final.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    order.duration = 30;
                    SoldaVioHelper.queryPayStatus(activity, order);
                }
            }, 5 * 1000);
        } else {

            /**
             * 更新时间节点
             */
            SoldaVioHelper.logDebug("再次查询订单状态出错");
            // The record is kept rather than deleted, now with duration 30 from the retry step.
            // SupplementQueryCallback treats 30 like 0 and moves it to a 60-second wait.
            OrderVerifyDao.updateDuration(activity, order.sdkOrderId, order.duration);

            if (SoldaVioHelper.progressDialog != null && SoldaVioHelper.progressDialog.isShowing()) {

                SoldaVioHelper.progressDialog.cancel();
                // Clearing the shared field after cancel stops later branches from cancelling a
                // dialog that is already closed.
                SoldaVioHelper.progressDialog = null;
            }

            Toast.makeText(activity, e, Toast.LENGTH_SHORT).show();

            if (SoldaVioHelper.payListener != null) {

                SoldaVioSdkPayCallBackModel callBackModel;

                callBackModel = new SoldaVioSdkPayCallBackModel(order.gameOrderId, order.productId, e);
                SoldaVioHelper.payListener.onFailure(callBackModel);
            }
        }
    }

    @Override
    public void onSuccess(Object o) {

        PayStatusResponse payStatusResponse = (PayStatusResponse) o;
        String status = payStatusResponse.data.status;
        String msg;

        // Status "2" is the only value taken as paid; any other status string counts as unpaid.
        if (status.equals("2")) {

            /**
             * 已支付
             */
            msg = "支付状态查询：已支付";

            SoldaVioHelper.logDebug(msg);

            if (SoldaVioHelper.progressDialog != null
                    && SoldaVioHelper.progressDialog.isShowing()) {

                SoldaVioHelper.progressDialog.cancel();
                SoldaVioHelper.progressDialog = null;
            }

            // The record is removed, so the paid order is no longer tracked for re-checks.
            OrderVerifyDao.deleteRecord(activity, order.sdkOrderId);

            /**
             * 上报支付金额
             */
            int amount = (int) this.order.price;
            // Reporting is skipped when adSdk is null; the success toast and callback still
            // follow.
            if (SoldaVioSdkApplication.adSdk != null) {
                SoldaVioSdkApplication.adSdk.reportPurchase(String.valueOf(amount));
            }

            msg = SoldaVioHelper.getStringRes(activity, "joy_string_tips_pay_success");

            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

            if (SoldaVioHelper.payListener != null) {

                SoldaVioSdkPayCallBackModel callBackModel;

                callBackModel = new SoldaVioSdkPayCallBackModel(order.gameOrderId, order.productId, "支付成功");
                SoldaVioHelper.payListener.onSuccess(callBackModel);
            }
        } else {

            msg = "支付状态查询：未支付";

            SoldaVioHelper.logDebug(msg);

            /**
             * 未支付
             */
            if (order.duration == 0) {

                /**
                 * 在5秒后再执行一次查询
                 */
                Handler handler = new Handler(Looper.getMainLooper());
                // The handler is bound to the main looper, so the retry runs on the UI thread
                // whatever thread delivered this result.
                handler.postDelayed(new PayQueryDelayTask(this), 5 * 1000);
            } else {

                /**
                 * 更新本地补单记录的时间节点
                 */
                SoldaVioHelper.logDebug("两次查询结果：用户未支付");
                OrderVerifyDao.updateDuration(activity, order.sdkOrderId, order.duration);

                if (SoldaVioHelper.progressDialog != null
                        && SoldaVioHelper.progressDialog.isShowing()) {

                    SoldaVioHelper.progressDialog.cancel();
                    SoldaVioHelper.progressDialog = null;
                }

                msg = SoldaVioHelper.getStringRes(activity, "joy_string_tips_did_no_pay");

                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                if (SoldaVioHelper.payListener != null) {

                    SoldaVioSdkPayCallBackModel callBackModel;

                    callBackModel = new SoldaVioSdkPayCallBackModel(order.gameOrderId, order.productId, "用户未支付");
                    SoldaVioHelper.payListener.onFailure(callBackModel);
                }
            }
        }
    }
}
