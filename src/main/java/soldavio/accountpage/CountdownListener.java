/*
 * Drives the get-code button of a VerifyCodeFragment from a Countdown. Each tick shows the
 * remaining count on a bordered, disabled button. Finishing restores the normal drawable, clears
 * the text and enables the button again. Every update is skipped once the fragment has no
 * activity, because the theme drawable lookup needs one.
 */
package soldavio.accountpage;

import soldavio.helper.Countdown;
import soldavio.helper.ThemeResolver;

public class CountdownListener implements Countdown.CountdownCallback {

    /**
     * 验证码Fragment
     */
    public final VerifyCodeFragment verifyCodeFragment;

    public CountdownListener(VerifyCodeFragment verifyCodeFragment) {
        this.verifyCodeFragment = verifyCodeFragment;
    }

    @Override
    public void onCountdownFinished() {
        // getActivity() returns null when the fragment is detached, and then both callbacks do
        // nothing, so a countdown that outlives the screen leaves its views alone.
        if (this.verifyCodeFragment.getActivity() != null) {
            int drawableId = ThemeResolver
                    .getDrawableId(this.verifyCodeFragment.getActivity(), "joy_btn_get_code");
            this.verifyCodeFragment.viewHolder.codeButton.setBackgroundResource(drawableId);
            this.verifyCodeFragment.viewHolder.codeButton.setText("");
            this.verifyCodeFragment.viewHolder.codeButton.setEnabled(true);
        }
    }

    @Override
    public void onCountdownTick(int countdown) {
        if (this.verifyCodeFragment.getActivity() != null) {
            int drawableId = ThemeResolver
                    .getDrawableId(this.verifyCodeFragment.getActivity(), "joy_btn_get_code_border");
            this.verifyCodeFragment.viewHolder.codeButton.setBackgroundResource(drawableId);
            this.verifyCodeFragment.viewHolder.codeButton.setEnabled(false);
            // Appending to "" turns the int into its decimal text, so 42 becomes "42".
            this.verifyCodeFragment.viewHolder.codeButton.setText(countdown + "");
        }
    }

}
