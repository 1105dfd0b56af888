package soldavio.util;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.sdklistener.SdkListeners;

/**
 * The game's listener slots (SdkListeners) with the log calls the ad code makes.
 */
public class SoldaVioSdk extends SdkListeners {

    public static void logInfo(String content) {
        SoldaVioLogUtil.d(content);
    }

    public static void logError(String content) {
        SoldaVioLogUtil.e(content);
    }
}
