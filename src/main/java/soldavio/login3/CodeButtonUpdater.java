/*
 * Restyles the host fragment's code button, which it reaches through the owning SMS callback, for
 * each countdown step. While counting, the button is disabled, gets a bordered background and
 * shows the seconds left. When the count ends, the normal background is restored, the text is
 * cleared and the button is enabled again.
 */
package soldavio.login3;

import android.app.Activity;

import soldavio.utils.ThemeResolver;
import soldavio.utils.countdown.CountdownCallback;

public class CodeButtonUpdater implements CountdownCallback {

    public final SmsCodeCallback owner;

    public CodeButtonUpdater(SmsCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Nothing is done while the host has no activity, because the drawable lookup needs one.
        if( owner.host.getActivity() != null) {
            Activity activity = owner.host.getActivity();
            int resId = ThemeResolver.getDrawableId(activity, "joy_btn_get_code");
            owner.host.codeViews.codeButton.setBackgroundResource(resId);
            owner.host.codeViews.codeButton.setText("");
            owner.host.codeViews.codeButton.setEnabled(true);
        }
    }

    @Override
    public void showCountdown(int seconds) {
        if( owner.host.getActivity() != null) {
            Activity activity = owner.host.getActivity();
            int resId = ThemeResolver.getDrawableId(activity, "joy_btn_get_code_border");
            owner.host.codeViews.codeButton.setBackgroundResource(resId);
            owner.host.codeViews.codeButton.setEnabled(false);
            // For example, 45 seconds left shows the text "45".
            owner.host.codeViews.codeButton.setText(seconds + "");
        }
    }
}
