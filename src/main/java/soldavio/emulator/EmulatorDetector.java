/*
 * Decides whether the app is running on an emulator. It first checks /proc/cpuinfo for x86
 * vendors. It then reads system properties one by one, and any property that matches returns true
 * right away. Properties that cannot be read, and missing hardware features, add to a suspect
 * count. When the properties do not match, the count decides the answer, so the order of the
 * checks decides which logs appear.
 */
package soldavio.emulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 模拟器检测（设备参数 isemulator）
 */
public class EmulatorDetector {
    /**
     * Log tag used by every debug and info line below.
     */
    private static final String TAG = "SoldaVioEmulatorCheckUtil";

    /**
     * One eager instance shared by all callers. The class keeps no fields, so calls do not affect
     * each other.
     */
    private static final EmulatorDetector INSTANCE = new EmulatorDetector();

    public static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    /**
     * 模拟器检测：CPU为intel/amd或任一属性命中模拟器特征即为模拟器，否则可疑项超过3个视为模拟器。
     * 属性检测结果：0 无法获取（可疑），1 命中模拟器特征，2 未命中
     */
    public boolean isEmulator(Context context) {
        // The checker is taken before the null check, but only its methods touch the device.
        EmulatorChecker checker = EmulatorChecker.SingletonHolder.INSTANCE;
        // The context is needed later for sensors and package features, so a null context fails
        // here before any work is done.
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        // CPU info is read as lines joined without separators, then lowercased. If the read fails
        // it stays "" and this check cannot hit.
        String cpuInfo = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            // Runs cat as a separate process, not a file read. If starting or reading fails, the
            // empty catch leaves cpuInfo as "".
            process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();
            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            // Lowercasing lets "Intel" or "AMD" in any case match the test below.
            cpuInfo = buffer.toString().toLowerCase();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // A plain substring match on the joined text. Any occurrence of "intel" or "amd" anywhere
        // in cpuinfo returns true.
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            return true;
        }

        // Checks run in order, and any definite hit returns true at once, so later checks and
        // their log lines are skipped.
        String hardware = checker.getProperty("ro.hardware");
        EmulatorCheckResult hardwareResult;
        if (hardware == null) {
            hardwareResult = new EmulatorCheckResult(0, null);
        } else {
            String hardwareLower = hardware.toLowerCase();
            Log.d(TAG, "checkFeaturesByHardware: " + hardwareLower);
            int result;
            // The hardware name must equal one of these lowercased values exactly. For example
            // "vbox86" hits, but "vbox86p" falls to default and counts as a miss.
            switch (hardwareLower) {
                case "ttvm":
                case "ttvm_x86":
                case "nox":
                case "cancro":
                case "intel":
                case "vbox":
                case "vbox86":
                case "android_x86":
                    result = 1;
                    break;
                default:
                    result = 2;
                    break;
            }
            hardwareResult = new EmulatorCheckResult(result, hardware);
        }
        // Raw value, not lowercased, kept for the hardware/platform consistency check at the end.
        String hardwareValue = hardwareResult.value;
        Log.d(TAG, "hardwareResult: " + hardwareResult.result);
        int suspectCount = 0;
        // Pattern repeated for each property: 1 returns true at once, 0 adds one suspect, 2 adds
        // nothing.
        if (hardwareResult.result == 1) {
            return true;
        } else if (hardwareResult.result == 0) {
            suspectCount++;
        }

        String flavor = checker.getProperty("ro.build.flavor");
        EmulatorCheckResult flavorResult;
        if (flavor == null) {
            flavorResult = new EmulatorCheckResult(0, null);
        } else {
            String flavorLower = flavor.toLowerCase();
            // Substring tests on the lowercased flavor. Any flavor containing "sdk_gphone" hits.
            int result = flavorLower.contains("vbox") || flavorLower.contains("sdk_gphone") ? 1 : 2;
            flavorResult = new EmulatorCheckResult(result, flavor);
        }
        Log.d(TAG, "flavorResult: " + flavorResult.result);
        if (flavorResult.result == 1) {
            return true;
        } else if (flavorResult.result == 0) {
            suspectCount++;
        }

        String model = checker.getProperty("ro.product.model");
        EmulatorCheckResult modelResult;
        if (model == null) {
            modelResult = new EmulatorCheckResult(0, null);
        } else {
            String modelLower = model.toLowerCase();
            // Three substring tests. A model such as "Android SDK built for x86_64" also hits,
            // because it contains the x86 phrase.
            int result = modelLower.contains("google_sdk") || modelLower.contains("emulator")
                    || modelLower.contains("android sdk built for x86") ? 1 : 2;
            modelResult = new EmulatorCheckResult(result, model);
        }
        Log.d(TAG, "modelResult: " + modelResult.result);
        if (modelResult.result == 1) {
            return true;
        } else if (modelResult.result == 0) {
            suspectCount++;
        }

        String manufacturer = checker.getProperty("ro.product.manufacturer");
        EmulatorCheckResult manufacturerResult;
        if (manufacturer == null) {
            manufacturerResult = new EmulatorCheckResult(0, null);
        } else {
            String manufacturerLower = manufacturer.toLowerCase();
            // A manufacturer containing "genymotion" or "netease" in any case is a definite hit.
            int result = manufacturerLower.contains("genymotion") || manufacturerLower.contains("netease") ? 1 : 2;
            manufacturerResult = new EmulatorCheckResult(result, manufacturer);
        }
        Log.d(TAG, "manufacturerResult: " + manufacturerResult.result);
        if (manufacturerResult.result == 1) {
            return true;
        } else if (manufacturerResult.result == 0) {
            suspectCount++;
        }

        String board = checker.getProperty("ro.product.board");
        EmulatorCheckResult boardResult;
        if (board == null) {
            boardResult = new EmulatorCheckResult(0, null);
        } else {
            String boardLower = board.toLowerCase();
            // Any board name containing "android" or "goldfish" hits.
            int result = boardLower.contains("android") || boardLower.contains("goldfish") ? 1 : 2;
            boardResult = new EmulatorCheckResult(result, board);
        }
        Log.d(TAG, "boardResult: " + boardResult.result);
        if (boardResult.result == 1) {
            return true;
        } else if (boardResult.result == 0) {
            suspectCount++;
        }

        String platform = checker.getProperty("ro.board.platform");
        Log.i(TAG, "checkFeaturesByPlatform: " + platform);
        EmulatorCheckResult platformResult;
        if (platform == null) {
            platformResult = new EmulatorCheckResult(0, null);
        } else {
            // Only the lowercased value is tested here. The raw value is kept below for the
            // consistency check.
            int result = platform.toLowerCase().contains("android") ? 1 : 2;
            platformResult = new EmulatorCheckResult(result, platform);
        }
        // The raw, not lowercased platform string, read later with the raw hardware value.
        String platformValue = platformResult.value;
        Log.d(TAG, "platformResult: " + platformResult.result);
        if (platformResult.result == 1) {
            return true;
        } else if (platformResult.result == 0) {
            suspectCount++;
        }

        String baseBand = checker.getProperty("gsm.version.baseband");
        Log.i(TAG, "checkFeaturesByBaseBand: " + baseBand);
        EmulatorCheckResult baseBandResult;
        if (baseBand == null) {
            baseBandResult = new EmulatorCheckResult(0, null);
        } else if ("null".equals(baseBand)) {
            baseBandResult = new EmulatorCheckResult(0, null);
        } else {
            int result = baseBand.contains("1.0.0.0") ? 1 : 2;
            baseBandResult = new EmulatorCheckResult(result, baseBand);
        }
        Log.d(TAG, "baseBandResult: " + baseBandResult.result);
        if (baseBandResult.result == 1) {
            return true;
        } else if (baseBandResult.result == 0) {
            // A missing or literal "null" baseband counts as two suspects.
            suspectCount += 2;
        }

        // Counts every sensor the device reports. This and the feature checks below only add
        // suspects; none of them returns early.
        int sensorNumber = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL).size();
        Log.d(TAG, "sensorNumber = " + sensorNumber);
        // Only 4 to 7 sensors in total counts as suspect; fewer than 4 does not.
        if (sensorNumber <= 7 && sensorNumber >= 4) {
            suspectCount++;
        }

        // Lists third-party packages through the pm shell command. A failed or non-zero-exit
        // command gives null, which counts as zero apps.
        String userApps = checker.execCommand("pm list package -3");
        int userAppNumber;
        if (TextUtils.isEmpty(userApps)) {
            userAppNumber = 0;
        } else {
            // Output starts with "package:", so splitting yields a leading empty piece: N packages
            // give N+1, e.g. 2 give 3. The <= 5 test thus flags 4 or fewer packages, and empty
            // output counts too.
            userAppNumber = userApps.split("package:").length;
        }
        Log.d(TAG, "userAppNumber = " + userAppNumber);
        if (userAppNumber <= 5) {
            suspectCount++;
        }

        // Each missing hardware feature adds one suspect.
        boolean supportCameraFlash = context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        Log.d(TAG, "supportCameraFlash = " + supportCameraFlash);
        if (!supportCameraFlash) {
            suspectCount++;
        }
        boolean supportCamera = context.getPackageManager().hasSystemFeature("android.hardware.camera");
        Log.d(TAG, "supportCamera = " + supportCamera);
        if (!supportCamera) {
            suspectCount++;
        }
        boolean supportBluetooth = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth");
        Log.d(TAG, "supportBluetooth = " + supportBluetooth);
        if (!supportBluetooth) {
            suspectCount++;
        }

        // Looks up the default light sensor. It is absent when getDefaultSensor returns null, and
        // so is the proximity sensor below.
        boolean hasLightSensor = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        Log.d(TAG, "hasLightSensor = " + hasLightSensor);
        if (!hasLightSensor) {
            suspectCount++;
        }
        boolean hasProximitySensor = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
        Log.d(TAG, "hasProximitySensor = " + hasProximitySensor);
        if (!hasProximitySensor) {
            suspectCount++;
        }

        // Only whether the command succeeds matters; the cgroup content itself is never examined.
        String cgroup = checker.execCommand("cat /proc/self/cgroup");
        EmulatorCheckResult cgroupResult;
        if (cgroup == null) {
            cgroupResult = new EmulatorCheckResult(0, null);
        } else {
            // Any output counts as a miss; only a null result from execCommand adds a suspect.
            cgroupResult = new EmulatorCheckResult(2, cgroup);
        }
        // Logs the result object itself, not its numeric result field.
        Log.d(TAG, "cgroupResult = " + cgroupResult);
        if (cgroupResult.result == 0) {
            suspectCount++;
        }

        //硬件与平台信息不一致
        if (!TextUtils.isEmpty(hardwareValue) && !TextUtils.isEmpty(platformValue) && hardwareValue.contains("kirin")
                && (platformValue.contains("msm") || platformValue.contains("APQ"))) {
            // "kirin" is matched case-sensitively on the raw ro.hardware value, as is "APQ" on the
            // platform.
            suspectCount++;
        }
        // Worked example: all properties miss, one missing camera flash and one missing light
        // sensor give 2 suspects, so false. Add a baseband that cannot be read (2 more) and it
        // becomes 4, so true.
        Log.i(TAG, "isEmulator: suspectCount = " + suspectCount);
        // Four or more suspects means emulator. Example: no baseband (2) plus no flash and no
        // camera (1 each) gives 4, so true.
        return suspectCount > 3;
    }
}
