/*
 * Performs the delayed second pay-status query for a PayStatusCallback's order, setting duration
 * to 30 first so the next result no longer schedules a retry.
 */
package soldavio.pay.order;

import soldavio.util.SoldaVioHelper;

public class PayQueryDelayTask implements Runnable {

    public final PayStatusCallback owner;

    public PayQueryDelayTask(PayStatusCallback p) {

        this.owner = p;
    }

    @Override
    public void run() {

        this.owner.order.duration = 30;
        SoldaVioHelper.queryPayStatus(this.owner.activity, this.owner.order);
    }
}
