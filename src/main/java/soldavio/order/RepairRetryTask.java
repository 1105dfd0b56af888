/*
 * Runs the next scheduled background check for one order by calling OrderRepairManager.repairOrder
 * with the callback's context and record.
 */
package soldavio.order;

public class RepairRetryTask implements Runnable {
    public final RepairStatusCallback outer;

    public RepairRetryTask(RepairStatusCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        OrderRepairManager.repairOrder(outer.context, outer.dataBean);
    }
}
