package soldavio.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops whitespace (spaces, tabs, line breaks) from the typed or pasted text.
 */
public class InputCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c)) {
                changed = true;
            } else {
                sb.append(c);
            }
        }
        // null keeps the input as it is
        return changed ? sb.toString() : null;
    }
}
