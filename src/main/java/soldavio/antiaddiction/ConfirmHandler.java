/*
 * Two confirmation entry points; ErrorDialogListener picks one by error code.
 */
package soldavio.antiaddiction;

public interface ConfirmHandler {
    void onConfirm();

    void onConfirmWithMessage(String str);
}
