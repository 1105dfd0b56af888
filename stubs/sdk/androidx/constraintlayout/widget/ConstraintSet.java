// Stand-in for androidx.constraintlayout.widget.ConstraintSet (AAR, not on the Maven class path):
// records the connections made between view ids and hands itself to the layout it is applied to.
package androidx.constraintlayout.widget;

import java.util.ArrayList;
import java.util.List;

public class ConstraintSet {

    public static final int LEFT = 1;

    /** Each entry is {startId, startSide, endId, endSide}. */
    public final List<int[]> connections = new ArrayList<>();

    public void clone(ConstraintLayout layout) {
        connections.clear();
        if (layout.constraintSet != null) {
            connections.addAll(layout.constraintSet.connections);
        }
    }

    public void connect(int startId, int startSide, int endId, int endSide) {
        connections.add(new int[]{startId, startSide, endId, endSide});
    }

    public void applyTo(ConstraintLayout layout) {
        layout.setConstraintSet(this);
    }
}
