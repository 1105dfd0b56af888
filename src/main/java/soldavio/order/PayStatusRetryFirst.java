/*
 * Runs the second interactive query for an unpaid order, first setting duration to 30 so that
 * PayStatusCallback treats the next answer as final.
 */
package soldavio.order;

public class PayStatusRetryFirst implements Runnable {
    public final PayStatusCallback outer;

    public PayStatusRetryFirst(PayStatusCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.dataBean.setDuration(30);
        OrderRepairManager.queryPayStatus(outer.activity, outer.dataBean);
    }
}
