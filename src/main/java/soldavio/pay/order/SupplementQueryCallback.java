/*
 * Handles each result of a supplement pay-status query, re-querying the same order on a growing
 * delay until it is paid or its schedule ends. This callback and its OrderInfo are reused across
 * rounds. SupplementQueryDelayTask keeps a reference to this object, and order.duration, in
 * seconds, is advanced in place each round.
 */
package soldavio.pay.order;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;

import soldavio.net.ResultCallback;
import soldavio.order.OrderInfo;
import soldavio.response.PayStatusResponse;
import soldavio.util.SoldaVioHelper;

/**
 * 补单查询
 *
 * 补单查询成功，取消补单记录。不成功，每隔一段时间再进行查询。时间节点：1m->2m->5m->6m（6分钟后就不再进行补单）
 */
public final class SupplementQueryCallback implements ResultCallback {

    public final Context context;
    public final OrderInfo order;

    public SupplementQueryCallback(Context context, OrderInfo order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public void onFailure(int i, String s) {

        // An error is only logged: no retry is scheduled, and the record stays in the table.
        String msg = s;

        SoldaVioHelper.logError(msg);
    }

    @Override
    public void onSuccess(Object o) {

        PayStatusResponse payStatusResponse = (PayStatusResponse) o;
        String status = payStatusResponse.data.status;

        if (status.equals("2")) {

            /**
             * 已支付
             */
            SoldaVioHelper.logDebug("补单查询状态：已支付");

            /**
             * 支付成功，取消补单记录
             */
            OrderVerifyDao.deleteRecord(context, order.sdkOrderId);

            if (SoldaVioHelper.payListener != null) {

                SoldaVioSdkPayCallBackModel callBackModel;

                callBackModel = new SoldaVioSdkPayCallBackModel(order.gameOrderId, order.productId, "支付成功");
                SoldaVioHelper.payListener.onSuccess(callBackModel);
            }
        } else {

            SoldaVioHelper.logDebug("补单查询状态：未支付");

            /**
             * 未支付，开启一次异步任务重新查询该订单情况
             */
            if (order.duration == 0 || order.duration == 30) {

                order.duration = 60;
            } else if (order.duration == 60) {

                order.duration = 120;
            } else if (order.duration == 120) {

                order.duration = 300;
            } else if (order.duration == 300) {

                order.duration = 360;
            }

            // Reaching 360 ends the chain without another query. For example, a record starting at
            // 30 waits 60 s, 120 s and 300 s between queries, and the fourth unpaid result deletes
            // it.
            if (order.duration == 360) {

                /**
                 * 补单查询超时，删除补单记录
                 */
                OrderVerifyDao.deleteRecord(context, order.sdkOrderId);
            } else {

                Handler handler = new Handler(Looper.getMainLooper());
                // duration * 1000 converts seconds to the milliseconds postDelayed expects.
                handler.postDelayed(new SupplementQueryDelayTask(this), order.duration * 1000);
            }
        }
    }
}
