/*
 * Clickable text span for the privacy policy: a tap logs the click, then passes the dialog, its
 * context and the privacy-policy page address to the dialog's static openLink helper.
 */
package soldavio.policy;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.soldavio.okjoysdk.view.dialog.SoldaVioPrivacyPolicyDialog;

public class PrivacyPolicySpan extends ClickableSpan {

    public final SoldaVioPrivacyPolicyDialog dialog;

    public PrivacyPolicySpan(SoldaVioPrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        Log.i("soldavio_sdk_log", "隐私政策");
        SoldaVioPrivacyPolicyDialog.openLink(dialog, dialog.context, "https://policy-host.example/PrivacyPolicy.html");
    }
}
