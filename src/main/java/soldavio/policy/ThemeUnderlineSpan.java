package soldavio.policy;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.soldavio.okjoysdk.view.dialog.SoldaVioPrivacyPolicyDialog;

import soldavio.res.ThemeResolver;

/**
 * Colors a span of the policy text with the theme color looked up through the owning dialog's
 * context.
 */
public class ThemeUnderlineSpan extends UnderlineSpan {

    public final SoldaVioPrivacyPolicyDialog dialog;

    public ThemeUnderlineSpan(SoldaVioPrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    // Only recolors the text with the theme color; super is not called, so no underline is drawn
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ThemeResolver.getColor(dialog.context, "joy_theme"));
    }
}
