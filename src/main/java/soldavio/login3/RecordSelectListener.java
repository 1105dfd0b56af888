/*
 * When a history row is tapped, fills the fragment's account and password boxes from that saved
 * entry, then toggles the record list through the fragment.
 */
package soldavio.login3;

import android.view.View;
import android.widget.AdapterView;

import soldavio.login2.LoginInfo;

/**
 * 历史记录项点击事件
 */
public class RecordSelectListener implements AdapterView.OnItemClickListener {
    public final PasswordLoginFragment fragment;

    public RecordSelectListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes loginRecords directly, so the rows must follow that list's
        // order.
        LoginInfo loginInfo = this.fragment.loginRecords.get(position);
        this.fragment.accountEditText.setText(loginInfo.userName);
        // The saved password is filled in too, so the user can log in without typing it again.
        this.fragment.passwordEditText.setText(loginInfo.passWord);
        PasswordLoginFragment.toggleRecordList(this.fragment);
    }
}
