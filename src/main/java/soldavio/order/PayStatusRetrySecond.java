/*
 * Runs the second interactive query after a failed first request, setting duration to 30 so that
 * another failure is reported instead of retried.
 */
package soldavio.order;

public class PayStatusRetrySecond implements Runnable {
    public final PayStatusCallback outer;

    public PayStatusRetrySecond(PayStatusCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.dataBean.setDuration(30);
        OrderRepairManager.queryPayStatus(outer.activity, outer.dataBean);
    }
}
