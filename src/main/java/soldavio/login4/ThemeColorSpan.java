/*
 * Text span that colours its text with the theme colour.
 */
package soldavio.login4;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import soldavio.util.SoldaVioHelper;

//  自定义超链接颜色
public class ThemeColorSpan extends UnderlineSpan {
    public final AccountLoginFragment fragment;

    public ThemeColorSpan(AccountLoginFragment object) {
        super();
        this.fragment = object;
    }

    /**
     * super is not called, so this span sets only the colour and adds no underline of its own.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(SoldaVioHelper.getColorRes(fragment.activity, "joy_theme"));
    }
}
