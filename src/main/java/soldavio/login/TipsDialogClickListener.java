/*
 * Button listener for a tips dialog: the positive button exits the app through the host's
 * activity, and the negative button does nothing.
 */
package soldavio.login;

import android.view.View;

import com.soldavio.okjoysdk.api.apiInterface.TipsDialogHost;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.util.SoldaVioHelper;

public class TipsDialogClickListener implements SoldaVioCustomTipsDialog.OnButtonClickListener {

    /**
     * 主机类对象
     */
    public final TipsDialogHost host;

    public TipsDialogClickListener(TipsDialogHost host) {
        this.host = host;
    }

    /**
     * The activity is reached through host.parent.parent, so that chain must be set before the
     * button is clicked.
     */
    @Override
    public void onPositiveClick(View v) {
        // 退出游戏
        SoldaVioHelper.exitApp(host.parent.parent.activity);
    }

    @Override
    public void onNegativeClick(View v) {
    }
}
