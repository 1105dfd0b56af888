package soldavio.emulator;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：系统属性命中常见模拟器特征即视为模拟器
 */
public class EmulatorDetector {

    private static final EmulatorDetector INSTANCE = new EmulatorDetector();

    public static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    public boolean isEmulator(Context context) {
        String hardware = lower(Build.HARDWARE);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String board = lower(Build.BOARD);
        String product = lower(Build.PRODUCT);
        String fingerprint = lower(Build.FINGERPRINT);
        return hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox")
                || hardware.equals("nox") || hardware.equals("ttvm") || hardware.contains("android_x86")
                || model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for x86")
                || manufacturer.contains("genymotion") || manufacturer.contains("netease")
                || board.contains("goldfish") || product.contains("sdk_gphone") || product.contains("vbox")
                || fingerprint.startsWith("generic") || fingerprint.contains("vbox");
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }
}
