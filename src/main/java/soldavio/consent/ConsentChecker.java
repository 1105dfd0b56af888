/*
 * Runs a callback only when the stored privacy agreement flag is set.
 */
package soldavio.consent;

import android.content.Context;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.startup.StartupHelper;
import soldavio.util.SharedPrefUtil;

/**
 * 确认用户已同意隐私协议，已同意才回调 onConsent
 */
public class ConsentChecker {

    public interface ConsentCallback {
        void onConsent();
    }

    public static void check(Context context, ConsentCallback callback) {
        // The flag must equal exactly "1". Any other value, including none, only logs an error,
        // and the callback is never called.
        if ("1".equals(SharedPrefUtil.get(context, StartupHelper.PRIVACY_FILE, StartupHelper.PRIVACY_KEY))) {
            callback.onConsent();
        } else {
            SoldaVioLogUtil.e("用户未同意隐私协议");
        }
    }
}
