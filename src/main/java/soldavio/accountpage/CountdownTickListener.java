/*
 * Runs the same button countdown as CountdownListener, but reaches the VerifyCodeFragment through
 * the parentFragment field of the SendCodeCallback that started it. Ticks show the remaining
 * number on a disabled button with the joy_btn_get_code_border drawable. Finishing restores
 * joy_btn_get_code, empties the text and enables the button again.
 */
package soldavio.accountpage;

import soldavio.helper.Countdown;
import soldavio.helper.ThemeResolver;

public class CountdownTickListener implements Countdown.CountdownCallback {


    /**
     * 发送验证码回调
     */
    public final SendCodeCallback parentHandler;

    /**
     * SendCodeCallback.onSuccess creates one of these for each successful send.
     */
    public CountdownTickListener(SendCodeCallback parentHandler) {
        this.parentHandler = parentHandler;
    }


    @Override
    public void onCountdownFinished() {
        // A null activity means the fragment is detached, and then the button is left untouched
        // instead of resolving a drawable without a context.
        if (this.parentHandler.parentFragment.getActivity() != null) {
            int drawableId = ThemeResolver
                    .getDrawableId(this.parentHandler.parentFragment.getActivity(), "joy_btn_get_code");
            this.parentHandler.parentFragment.viewHolder.codeButton.setBackgroundResource(drawableId);
            this.parentHandler.parentFragment.viewHolder.codeButton.setText("");
            this.parentHandler.parentFragment.viewHolder.codeButton.setEnabled(true);
        }
    }

    @Override
    public void onCountdownTick(int countdown) {
        if (this.parentHandler.parentFragment.getActivity() != null) {
            int drawableId = ThemeResolver
                    .getDrawableId(this.parentHandler.parentFragment.getActivity(), "joy_btn_get_code_border");
            this.parentHandler.parentFragment.viewHolder.codeButton.setBackgroundResource(drawableId);
            this.parentHandler.parentFragment.viewHolder.codeButton.setEnabled(false);
            // countdown + "" gives the decimal text, so 5 shows as "5".
            this.parentHandler.parentFragment.viewHolder.codeButton.setText(countdown + "");
        }
    }

}
