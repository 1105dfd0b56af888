/*
 * Reads system properties by reflection and runs shell commands for the emulator checks. Each
 * method returns null instead of throwing when the read or the command fails.
 */
package soldavio.emulator;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 模拟器检测所用的系统属性读取与shell命令执行；读取或执行失败时返回null
 */
public class EmulatorChecker {

    /**
     * The holder class creates the shared instance the first time INSTANCE is accessed.
     */
    public static class SingletonHolder {
        public static final EmulatorChecker INSTANCE = new EmulatorChecker();
    }

    /**
     * 系统属性值；无法读取或值为空时返回null
     */
    public String getProperty(String key) {
        try {
            // SystemProperties is reached by reflection. Any failure, such as the class or method
            // being unavailable, falls to the catch and gives null.
            String value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 命令的标准输出（各行以换行连接）；命令无法执行或以非0状态退出时返回null
     */
    public String execCommand(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            // Only standard output is read. The trailing '\n' after every line means a non-null
            // result ends with a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            // Output is read fully before waitFor. A non-zero exit status discards the output even
            // if some was read.
            return process.waitFor() == 0 ? output.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
