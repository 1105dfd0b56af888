/*
 * Shows the user-agreement and privacy dialog. It reports the button the user pressed to the
 * caller's callback.
 */
package soldavio.privacy;

import android.app.Activity;
import android.view.View;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioPrivacyPolicyDialog;

/**
 * 用户协议与隐私政策：弹窗询问，同意后继续初始化，拒绝则退出
 */
public class PrivacyManager {

    public interface PrivacyCallback {
        void onAgree();

        void onRefuse();
    }

    public static void showPrivacy(Activity activity, final PrivacyCallback callback) {
        SoldaVioPrivacyPolicyDialog dialog = new SoldaVioPrivacyPolicyDialog(activity);
        // The dialog body is built from the string resource named
        // joy_string_tips_user_agreement_remind.
        dialog.content = dialog.buildAgreementText(SoldaVioResourcesUtil.getString(activity, "joy_string_tips_user_agreement_remind"));
        // A cancel button is enabled, so the user can refuse. Sure maps to onAgree and cancel maps
        // to onRefuse.
        dialog.setShowCancel(true).setListener(new SoldaVioPrivacyPolicyDialog.PrivacyPolicyListener() {
            @Override
            public void onSure(View view) {
                callback.onAgree();
            }

            @Override
            public void onCancel(View view) {
                callback.onRefuse();
            }
        });
        dialog.show();
    }
}
