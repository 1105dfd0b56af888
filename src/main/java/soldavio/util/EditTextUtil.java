/*
 * Installs the whitespace filter, then the emoji filter, on an EditText. setFilters replaces any
 * filters already set, such as a length limit.
 */
package soldavio.util;

import android.text.InputFilter;
import android.widget.EditText;

import soldavio.tools.InputCharFilter;
import soldavio.tools.InputSymbolFilter;

/**
 * 输入框设置：过滤空白字符和表情符号
 */
public class EditTextUtil {

    public static void setup(EditText editText) {
        InputFilter[] filters = new InputFilter[]{
                new InputCharFilter(),
                new InputSymbolFilter()
        };
        editText.setFilters(filters);
    }
}
