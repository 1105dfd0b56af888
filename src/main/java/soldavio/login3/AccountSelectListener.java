/*
 * When a history row is tapped, copies that entry's user name into the fragment's account box and
 * then toggles the record list through the fragment.
 */
package soldavio.login3;

import android.view.View;
import android.widget.AdapterView;

import soldavio.login2.LoginInfo;

/**
 * 历史记录项点击事件
 */
public class AccountSelectListener implements AdapterView.OnItemClickListener {

    public final AccountLoginFragment fragment;

    public AccountSelectListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes loginRecords directly, so the rows shown must be in the same
        // order as loginRecords.
        LoginInfo loginInfo = this.fragment.loginRecords.get(position);
        this.fragment.accountEditText.setText(loginInfo.userName);
        AccountLoginFragment.toggleRecordList(this.fragment);
    }
}
