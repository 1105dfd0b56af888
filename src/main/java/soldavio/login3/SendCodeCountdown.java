/*
 * Updates the get-code button of the PhoneFragment held by its owning SendCodeCallback. Each tick
 * shows the remaining seconds on a disabled button with a border background. When the countdown
 * finishes, the normal background returns, the text is cleared and the button is enabled again.
 */
package soldavio.login3;

import soldavio.ui.ThemeResolver;
import soldavio.ui.countdown.CountdownCallback;

public class SendCodeCountdown implements CountdownCallback {

    public final SendCodeCallback owner;

    public SendCodeCountdown(SendCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(int second) {
        // The fragment may be detached before the timer ends; without an activity the drawable
        // cannot be resolved, so the update is skipped.
        if (this.owner.fragment.getActivity() == null) {
            return;
        }
        int theme = ThemeResolver.getDrawableId(this.owner.fragment.getActivity(), "joy_btn_get_code_border");
        owner.fragment.codeInput.getCodeButton.setBackgroundResource(theme);
        owner.fragment.codeInput.getCodeButton.setEnabled(false);
        owner.fragment.codeInput.getCodeButton.setText(second + "");
    }

    @Override
    public void onFinish() {
        if (this.owner.fragment.getActivity() == null) {
            return;
        }
        int theme = ThemeResolver.getDrawableId(this.owner.fragment.getActivity(), "joy_btn_get_code");
        owner.fragment.codeInput.getCodeButton.setBackgroundResource(theme);
        owner.fragment.codeInput.getCodeButton.setText("");
        owner.fragment.codeInput.getCodeButton.setEnabled(true);
    }
}
