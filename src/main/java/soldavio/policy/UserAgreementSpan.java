/*
 * Clickable text span for the user agreement: a tap logs the click, then passes the dialog, its
 * context and the agreement page address to the dialog's static openLink helper.
 */
package soldavio.policy;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioPrivacyPolicyDialog;

public class UserAgreementSpan extends ClickableSpan {

    public final SoldaVioPrivacyPolicyDialog dialog;

    public UserAgreementSpan(SoldaVioPrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        Log.i("soldavio_sdk_log", "服务协议");
        SoldaVioPrivacyPolicyDialog.openLink(dialog, dialog.context, "https://policy-host.example/UserAgreement2.html");
    }
}
