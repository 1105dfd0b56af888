/*
 * When a saved login record is tapped in the list, fills AccountLoginFragment's account and
 * password fields with that record's user name and password, then hides the list.
 */
package soldavio.api;

import android.view.View;
import android.widget.AdapterView;

import soldavio.loginrecord.UserLoginRecord;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    final AccountLoginFragment owner;

    public ItemClickListener(AccountLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the fragment's record list directly, so the list shown must hold
        // the same records in the same order.
        UserLoginRecord record = (UserLoginRecord) AccountLoginFragment.getRecordList(owner).get(position);
        AccountLoginFragment.getAccountEditText(owner).setText(record.getUserName());
        AccountLoginFragment.getPasswordEditText(owner).setText(record.getPassWord());
        AccountLoginFragment.hideRecordList(owner);
    }
}
