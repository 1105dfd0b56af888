/*
 * Handles the answer to an interactive payment check for one order and allows two queries in
 * total. Status "2" counts as paid: it closes the dialog, removes the stored record, reports a pay
 * event and tells the game's pay listener of success. Any other status, or a failed request, is
 * retried once after 5 s if it was the first try (duration 0). On the second try it saves the
 * duration, closes the dialog and reports failure. The duration field of the shared OrderRecord is
 * the only thing that tells the two tries apart.
 */
package soldavio.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.actiontrack.ActionTracker;
import soldavio.api.ValueCallback;
import soldavio.order2.OrderRecord;
import soldavio.response.PayStatusResponse;
import soldavio.sdklistener.SdkListeners;

public final class PayStatusCallback implements ValueCallback<PayStatusResponse> {
    public final Activity activity;
    public final OrderRecord dataBean;

    public PayStatusCallback(Activity activity, OrderRecord dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
    }

    @Override
    public void onSuccess(PayStatusResponse data) {

        // getData() and getStatus() are called without null checks, so the response must carry a
        // status.
        if (data.getData().getStatus().equals("2")) {
            // 已支付
            SoldaVioLogUtil.d("支付状态查询：已支付");
            // 查询成功后，取消等待框
            if (OrderRepairManager.getProgressDialog() != null) {
                // The field is cleared only when the dialog is showing. A dialog that exists but
                // is hidden stays in the static field and keeps queryPayStatus from creating a new
                // one.
                if (OrderRepairManager.getProgressDialog().isShowing()) {
                    OrderRepairManager.getProgressDialog().cancel();
                    OrderRepairManager.setProgressDialog(null);
                }
            }
            // 删除验证表中对应交易号的记录
            OrderVerifyDao.deleteBySdkOrderId(activity, dataBean.getSdkOrderId());

            // 上报支付事件
            int money = (int) dataBean.getPrice();
            ActionTracker adSdkAction = SoldaVioSdkApplication.adSdkAction;
            if (adSdkAction != null) {
                adSdkAction.payEvent(String.valueOf(money));
            }

            // 给一个提示
            String success_string = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_pay_success");
            Toast.makeText(activity, success_string, Toast.LENGTH_SHORT).show();
            // 将消息传回客户端
            if (SdkListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel callbackModel = new SoldaVioSdkPayCallBackModel(dataBean.getGameOrderId(), dataBean.getProductId(), "支付成功");
                SdkListeners.payListener.onSuccess(callbackModel);
            }

        } else {
            // 未支付
            SoldaVioLogUtil.d("支付状态查询：未支付");

            // Duration 0 marks the first check. The retry task sets it to 30 before querying
            // again, so the next unpaid answer takes the else branch.
            if (dataBean.getDuration() == 0) {
                // 第一次检测

                // 等待5s后再次查询状态
                // 启动一个定时任务
                Handler mHandler;
                mHandler = new Handler(Looper.getMainLooper());
                // Posted to the main looper, so the retry, and the dialog and Toast work that
                // follows it, run on the UI thread. The progress dialog stays up during the wait.
                mHandler.postDelayed(new PayStatusRetryFirst(this), 5 * 1000);
            } else {

                SoldaVioLogUtil.d("两次查询结果：用户未支付");
                // 更新时间
                OrderVerifyDao.updateDuration(activity, dataBean.getSdkOrderId(), dataBean.getDuration());
                // 查询成功后，取消等待框
                if (OrderRepairManager.getProgressDialog() != null) {
                    if (OrderRepairManager.getProgressDialog().isShowing()) {
                        OrderRepairManager.getProgressDialog().cancel();
                        OrderRepairManager.setProgressDialog(null);
                    }
                }
                String noPaytring = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_did_no_pay");
                // 给一个提示
                Toast.makeText(activity, noPaytring, Toast.LENGTH_SHORT).show();
                // 将消息传回客户端
                if (SdkListeners.payListener != null) {
                    SoldaVioSdkPayCallBackModel callbackModel = new SoldaVioSdkPayCallBackModel(dataBean.getGameOrderId(), dataBean.getProductId(), "用户未支付");
                    SdkListeners.payListener.onFailure(callbackModel);
                }
            }
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {

        String ErrorString = "支付状态查询出错：" + errorMsg;
        SoldaVioLogUtil.e(ErrorString);

        // Follows the same two-try rule as an unpaid answer, but schedules the retry through
        // PayStatusRetrySecond.
        if (dataBean.getDuration() == 0) {
            // 第一次检测

            // 等待5s后再次查询状态
            // 启动一个定时任务
            Handler mHandler;
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new PayStatusRetrySecond(this), 5 * 1000);
        } else {
            // 第二次检测
            SoldaVioLogUtil.d("再次查询订单状态出错");

            // 更新时间
            OrderVerifyDao.updateDuration(activity, dataBean.getSdkOrderId(), dataBean.getDuration());
            // 取消等待框
            if (OrderRepairManager.getProgressDialog() != null) {
                if (OrderRepairManager.getProgressDialog().isShowing()) {
                    OrderRepairManager.getProgressDialog().cancel();
                    OrderRepairManager.setProgressDialog(null);
                }
            }
            // 给一个提示
            Toast.makeText(activity, ErrorString, Toast.LENGTH_SHORT).show();
            // 将消息传回客户端
            if (SdkListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel callbackModel = new SoldaVioSdkPayCallBackModel(dataBean.getGameOrderId(), dataBean.getProductId(), ErrorString);
                SdkListeners.payListener.onFailure(callbackModel);
            }
        }
    }
}
