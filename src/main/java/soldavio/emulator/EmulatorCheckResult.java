package soldavio.emulator;

/**
 * 模拟器检测中一项属性的结果：result 为 0 无法获取（可疑），1 命中模拟器特征，2 未命中；value 为读到的值
 */
public class EmulatorCheckResult {
    public final int result;
    public final String value;

    public EmulatorCheckResult(int result, String value) {
        this.result = result;
        this.value = value;
    }
}
