/*
 * Handles background re-checks of stored orders and waits longer between each query. Status "2"
 * removes the record and reports success to the pay listener. Otherwise the record's duration
 * steps from 0 or 30 to 60, 120, 300 and then 360. Each step waits that many seconds before the
 * next query, and reaching 360 deletes the record instead of querying again.
 */
package soldavio.order;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.api.ValueCallback;
import soldavio.order2.OrderRecord;
import soldavio.response.PayStatusResponse;
import soldavio.sdklistener.SdkListeners;

public final class RepairStatusCallback implements ValueCallback<PayStatusResponse> {
    public final Context context;
    public final OrderRecord dataBean;

    public RepairStatusCallback(Context context, OrderRecord dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public void onSuccess(PayStatusResponse data) {

        if (data.getData().getStatus().equals("2")) {
            // 已支付
            SoldaVioLogUtil.d("补单查询状态：已支付");
            // 删除验证表中对应交易号的记录
            OrderVerifyDao.deleteBySdkOrderId(context, dataBean.getSdkOrderId());

            // 将消息传回客户端
            if (SdkListeners.payListener != null) {
                SoldaVioSdkPayCallBackModel callbackModel = new SoldaVioSdkPayCallBackModel(dataBean.getGameOrderId(), dataBean.getProductId(), "支付成功");
                SdkListeners.payListener.onSuccess(callbackModel);
            }

        } else {
            // 未支付
            SoldaVioLogUtil.d("补单查询状态：未支付");
            // 决定下次查询状态的时间
            if (dataBean.getDuration() == 0 || dataBean.getDuration() == 30) {
                dataBean.setDuration(60);
            } else if (dataBean.getDuration() == 60) {
                dataBean.setDuration(120);
            } else if (dataBean.getDuration() == 120) {
                dataBean.setDuration(300);
            } else if (dataBean.getDuration() == 300) {
                dataBean.setDuration(360);
            }

            // 如果duration = 360，则不再查询该条记录
            if (dataBean.getDuration() == 360) {
                // 删除验证表中对应交易号的记录
                OrderVerifyDao.deleteBySdkOrderId(context, dataBean.getSdkOrderId());
            } else {
                // 启动一个定时任务
                Handler mHandler;
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new RepairRetryTask(this), dataBean.getDuration() * 1000);
            }

        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // A failed request only logs. No retry is scheduled, so the chain for this order stops and
        // its record stays stored.
        SoldaVioLogUtil.e(errorMsg);
    }
}
