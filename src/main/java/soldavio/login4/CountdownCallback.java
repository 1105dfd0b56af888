/*
 * Updates the bind-phone screen's get-code button from SmsCountdown events. While the countdown
 * ticks, the button is disabled, given a border style and labelled with the seconds left; on
 * finish it is re-enabled with its normal style and label. It reaches the fragment through the
 * VerifyCodeCallback that created it, and it performs the same updates as the listener
 * BindPhoneFragment registers in onStart.
 */
package soldavio.login4;

import soldavio.tools.countdown.CountdownListener;
import soldavio.util.SoldaVioHelper;

//  倒计时回调
public class CountdownCallback implements CountdownListener {
    public final VerifyCodeCallback verifyCallback;

    public CountdownCallback(VerifyCodeCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onCountdownTick(int second) {
        // Skipped when the fragment's activity field is null, since the resource lookups need it.
        if (verifyCallback.bindFragment.activity != null) {
            verifyCallback.bindFragment.codeEditText.codeButton.setEnabled(false);
            int drawableId = SoldaVioHelper.getDrawableId(verifyCallback.bindFragment.activity, "joy_btn_get_code_border");
            verifyCallback.bindFragment.codeEditText.codeButton.setBackgroundResource(drawableId);
            // A tick with second = 5 sets the label to "5".
            verifyCallback.bindFragment.codeEditText.codeButton.setText(second + "");
            int textColorId = SoldaVioHelper.getColorRes(verifyCallback.bindFragment.activity, "joy_gray");
            verifyCallback.bindFragment.codeEditText.codeButton.setTextColor(textColorId);
        }
    }

    @Override
    public void onCountdownFinish() {
        if (verifyCallback.bindFragment.activity != null) {
            // Re-enabling the button lets the user request a new code.
            verifyCallback.bindFragment.codeEditText.codeButton.setEnabled(true);
            int drawableId = SoldaVioHelper.getDrawableId(verifyCallback.bindFragment.activity, "joy_btn_get_code");
            verifyCallback.bindFragment.codeEditText.codeButton.setBackgroundResource(drawableId);
            String sectionTitle = SoldaVioHelper.getStringRes(verifyCallback.bindFragment.activity, "joy_string_btn_title_get_verify_code");
            verifyCallback.bindFragment.codeEditText.codeButton.setText(sectionTitle);
            int textColorId = SoldaVioHelper.getColorRes(verifyCallback.bindFragment.activity, "joy_verify_code_color");
            verifyCallback.bindFragment.codeEditText.codeButton.setTextColor(textColorId);
        }
    }
}
