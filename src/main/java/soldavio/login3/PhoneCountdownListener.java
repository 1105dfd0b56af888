/*
 * Drives the get-code button of a PhoneFragment during a countdown. Each tick shows the remaining
 * seconds on a disabled button with a border background. When the countdown finishes, the normal
 * background returns, the text is cleared and the button is enabled again.
 */
package soldavio.login3;

import soldavio.ui.ThemeResolver;
import soldavio.ui.countdown.CountdownCallback;

public class PhoneCountdownListener implements CountdownCallback {

    public final PhoneFragment fragment;

    public PhoneCountdownListener(PhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(int second) {
        // The fragment may be detached before the timer ends; without an activity the drawable
        // cannot be resolved, so the update is skipped.
        if (this.fragment.getActivity() == null) {
            return;
        }
        int theme = ThemeResolver.getDrawableId(this.fragment.getActivity(), "joy_btn_get_code_border");
        fragment.codeInput.getCodeButton.setBackgroundResource(theme);
        fragment.codeInput.getCodeButton.setEnabled(false);
        // Adding an empty string turns the int into text, so 42 is shown as "42".
        fragment.codeInput.getCodeButton.setText(second + "");
    }

    @Override
    public void onFinish() {
        if (this.fragment.getActivity() == null) {
            return;
        }
        int theme = ThemeResolver.getDrawableId(this.fragment.getActivity(), "joy_btn_get_code");
        fragment.codeInput.getCodeButton.setBackgroundResource(theme);
        fragment.codeInput.getCodeButton.setText("");
        fragment.codeInput.getCodeButton.setEnabled(true);
    }
}
