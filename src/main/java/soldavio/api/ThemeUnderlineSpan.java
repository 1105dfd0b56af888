/*
 * Underline span that draws its text in the "joy_theme" color taken from AccountLoginFragment's
 * activity.
 */
package soldavio.api;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import soldavio.utils.ResourceStrings;

public class ThemeUnderlineSpan extends UnderlineSpan {
    final AccountLoginFragment owner;

    public ThemeUnderlineSpan(AccountLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is looked up on every draw, so the owner's activity must be set whenever the
        // text is rendered.
        int color = ResourceStrings.getColor(owner.activity, "joy_theme");
        ds.setColor(color);
    }
}
