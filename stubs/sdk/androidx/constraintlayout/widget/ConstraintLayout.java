// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (AAR, not on the Maven class path):
// a FrameLayout that keeps the ConstraintSet last applied to it; only the members the SDK calls.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintSet constraintSet;

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConstraintSet(ConstraintSet set) {
        this.constraintSet = set;
        requestLayout();
    }
}
