/*
 * Drives the get-code button of a VerifyCodeFragment from a CountdownTimer. Each tick disables the
 * button, gives it the border drawable and gray text, and shows the remaining count; onFinish
 * re-enables it and restores its drawable, title and color. Both callbacks do nothing while the
 * fragment's context is null.
 */
package soldavio.api;

import soldavio.util.CountdownTimer;
import soldavio.util.ResourceStrings;

public class VerifyCodeCallback implements CountdownTimer.CountdownListener {

    /**
     * Gives access to the fragment whose code-input button is updated.
     */
    public final VerifyCodeHolder holder;

    public VerifyCodeCallback(VerifyCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        if (holder.fragment.context != null) {
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setEnabled(true);
            int id = ResourceStrings.getDrawableId(holder.fragment.context, "joy_btn_get_code");
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setBackgroundResource(id);
            String title = ResourceStrings.getString(holder.fragment.context, "joy_string_btn_title_get_verify_code");
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setText(title);
            int textColor = ResourceStrings.getColor(holder.fragment.context, "joy_verify_code_color");
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setTextColor(textColor);
        }
    }

    @Override
    public void onTick(int count) {
        if (holder.fragment.context != null) {
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setEnabled(false);
            int id = ResourceStrings.getDrawableId(holder.fragment.context, "joy_btn_get_code_border");
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setBackgroundResource(id);
            // count + "" turns the int into text, so 5 is shown as "5".
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setText(count + "");
            int textColor = ResourceStrings.getColor(holder.fragment.context, "joy_gray");
            VerifyCodeFragment.getCodeInput(holder.fragment).rightButton.setTextColor(textColor);
        }
    }
}
