/*
 * Keeps a process-wide static list of activities; push appends each one in call order.
 */
package soldavio.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        activities.add(activity);
    }
}
