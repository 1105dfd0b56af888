/*
 * Passes a tap on the input box icon to AccountLoginFragment.toggleRecordList, using the fragment
 * given at construction, so the icon toggles that fragment's record list.
 */
package soldavio.login3;

import android.view.View;

import com.soldavio.okjoysdk.view.widget.SoldaVioCustomEditText;

/**
 * 输入框图标的点击事件
 */
public class AccountClearListener implements SoldaVioCustomEditText.OnIconClickListener {

    public final AccountLoginFragment fragment;

    public AccountClearListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AccountLoginFragment.toggleRecordList(this.fragment);
    }
}
