/*
 * Drives the verification-code button of the owning callback's fragment through a countdown. Each
 * tick disables the button and shows the remaining seconds in gray on a bordered background. The
 * finish re-enables it with its get-code background, text and color.
 */
package soldavio.fragment;

import soldavio.tools.countdown.CountdownCallback;
import soldavio.util.SoldaVioHelper;

public class CountdownListener implements CountdownCallback {

    /**
     * Reached through owner.fragment to find both the activity and the code button.
     */
    public final VerifyCodeCallback owner;

    public CountdownListener(VerifyCodeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Skips every update when the fragment has no activity, since all resources are looked up
        // through it.
        if (owner.fragment.activity != null) {
            owner.fragment.codeEditText.codeButton.setEnabled(true);
            int id = SoldaVioHelper.getDrawableId(owner.fragment.activity, "joy_btn_get_code");
            owner.fragment.codeEditText.codeButton.setBackgroundResource(id);
            String text = SoldaVioHelper.getStringRes(owner.fragment.activity,"joy_string_btn_title_get_verify_code");
            owner.fragment.codeEditText.codeButton.setText(text);
            int color = SoldaVioHelper.getColorRes(owner.fragment.activity,"joy_verify_code_color");
            owner.fragment.codeEditText.codeButton.setTextColor(color);
        }
    }

    @Override
    public void onTick(final int seconds){
        if (owner.fragment.activity != null) {
            owner.fragment.codeEditText.codeButton.setEnabled(false);
            int id = SoldaVioHelper.getDrawableId(owner.fragment.activity, "joy_btn_get_code_border");
            owner.fragment.codeEditText.codeButton.setBackgroundResource(id);

            // Concatenating with an empty string turns, say, 42 into the label "42".
            owner.fragment.codeEditText.codeButton.setText(seconds+ "");
            int color = SoldaVioHelper.getColorRes(owner.fragment.activity,"joy_gray");
            owner.fragment.codeEditText.codeButton.setTextColor(color);
        }
    }
}
