/*
 * Callback run when an update check ends without a forced update.
 */
package soldavio.update;

/**
 * 检查更新结束（无需更新或检查失败）后的回调
 */
public interface UpdateCallback {
    void onUpdateChecked();
}
