/*
 * Dialog listener whose confirm button runs the close callback held in the shared state, and skips
 * it when none was set; its cancel button does nothing.
 */
package soldavio.socket;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

/**
 * 确认框点击事件
 */
public class ConfirmClickListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {

    public final TipsDialogState state;

    public ConfirmClickListener(TipsDialogState state) {
        this.state = state;
    }

    @Override
    public void onSureClick(View view) {
        WebSocketManager.CloseCallback callback = this.state.callback;
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onCancelClick(View view) {

    }
}
