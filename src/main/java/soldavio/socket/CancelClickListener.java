/*
 * Dialog listener whose confirm button passes the held state's context and close callback to
 * WebSocketManager.showTipsDialog; its cancel button does nothing.
 */
package soldavio.socket;

import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

/**
 * 取消框点击事件
 */
public class CancelClickListener implements SoldaVioCustomTipsDialog.OnCustomTipsListener {

    public final TipsDialogState state;

    public CancelClickListener(TipsDialogState state) {
        this.state = state;
    }

    @Override
    public void onSureClick(View view) {
        WebSocketManager.showTipsDialog(this.state.context, this.state.callback);
    }

    @Override
    public void onCancelClick(View view) {

    }
}
