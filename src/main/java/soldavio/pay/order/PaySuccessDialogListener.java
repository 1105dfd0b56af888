/*
 * Reports a confirmed payment to the global payListener when the user taps confirm on
 * PayConfirmTask's result dialog. It passes the task's game order id and product id with the
 * message the dialog showed; cancel does nothing.
 */
package soldavio.pay.order;

import android.view.View;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkPayCallBackModel;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.util.SoldaVioHelper;

public class PaySuccessDialogListener implements SoldaVioCustomTipsDialog.OnTipsClickListener {

    public final PayConfirmTask outer;
    public final String msg;

    public PaySuccessDialogListener(PayConfirmTask p, String s) {
        this.outer = p;
        this.msg = s;
    }

    @Override
    public void onConfirmClick(View view) {

        if (SoldaVioHelper.payListener != null) {
            SoldaVioHelper.payListener.onSuccess(new SoldaVioSdkPayCallBackModel(outer.gameOrderId, outer.productId, msg));
        }
    }

    @Override
    public void onCancelClick(View view) {

    }
}
