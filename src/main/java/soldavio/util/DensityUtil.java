/*
 * Converts dp to px by display density, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5,
 * cast to 28 px.
 */
package soldavio.util;

import android.app.Activity;
import android.content.Context;

// dp 与 px 换算
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Activity activity, int dp) {
        return dp2px(activity, dp);
    }
}
