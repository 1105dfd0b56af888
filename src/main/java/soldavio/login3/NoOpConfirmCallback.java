/*
 * Confirm action that does nothing; its constructor ignores the manager it is given.
 */
package soldavio.login3;

/**
 * 空确定按钮回调任务
 */
public class NoOpConfirmCallback implements RealNameManager.ConfirmAction{
    public NoOpConfirmCallback(RealNameManager manager) {
    }

    @Override
    public void onConfirm() {
        // 空实现
    }
}
