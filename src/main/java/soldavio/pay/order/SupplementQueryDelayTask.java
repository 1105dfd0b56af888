/*
 * Re-runs the pay-status query for a SupplementQueryCallback's context and order once the delay
 * posted by that callback has passed.
 */
package soldavio.pay.order;

import soldavio.util.SoldaVioHelper;

public class SupplementQueryDelayTask implements Runnable {

    public final SupplementQueryCallback owner;

    public SupplementQueryDelayTask(SupplementQueryCallback p) {

        this.owner = p;
    }

    @Override
    public void run() {

        SoldaVioHelper.queryPayStatus(this.owner.context, this.owner.order);
    }
}
