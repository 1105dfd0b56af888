/*
 * Holds one static list of activities that push appends to in call order, with duplicates kept.
 */
package soldavio.activity2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 容纳已经存入的Activity
 */
public class ActivityStack {
    public static List<Activity> activities = new ArrayList<Activity>();

    public static void push(Activity activity) {
        activities.add(activity);
    }
}
