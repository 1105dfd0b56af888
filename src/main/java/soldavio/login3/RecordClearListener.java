/*
 * Passes a tap on the input box icon to PasswordLoginFragment.toggleRecordList, using the fragment
 * given at construction, so the icon toggles that fragment's record list.
 */
package soldavio.login3;

import android.view.View;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

/**
 * 输入框图标的点击事件
 */
public class RecordClearListener implements SoldaVioCustomEditText.OnIconClickListener {

    public final PasswordLoginFragment fragment;

    public RecordClearListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PasswordLoginFragment.toggleRecordList(this.fragment);
    }
}
