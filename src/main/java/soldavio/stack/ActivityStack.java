/*
 * Keeps one shared static list of activities; add appends every non-null activity, duplicates
 * included.
 */
package soldavio.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    // 记录已添加的 Activity
    public static List<Activity> mActivityStack = new ArrayList<>();

    public static void add(Activity activity){
        if (activity == null){
            return;
        }
        mActivityStack.add(activity);
    }
}
