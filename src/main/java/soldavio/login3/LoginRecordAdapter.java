/*
 * Adapts a list of UserInfo records to a list view, with one row per record showing its user name.
 * The row layout and its text view are looked up by resource name through SoldaVioHelper. Inflated
 * rows are reused through a holder kept in the view's tag.
 */
package soldavio.login3;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import soldavio.user.UserInfo;
import soldavio.util.SoldaVioHelper;

public class LoginRecordAdapter extends BaseAdapter {

    public ArrayList<UserInfo> loginRecord;

    /**
     * The activity argument is not kept; only the list reference is stored, so the adapter reads
     * whatever that list holds when it is asked.
     */
    public LoginRecordAdapter(Activity activity, ArrayList<UserInfo> loginRecord) {
        this.loginRecord = loginRecord;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn instead of failing.
        if (this.loginRecord == null || this.loginRecord.size() == 0) {
            return 0;
        }
        return this.loginRecord.size();

    }

    @Override
    public Object getItem(int position) {
        return this.loginRecord.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches a record only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LoginRecordViewHolder itemHolder;
        int resId;
        // New rows are inflated and searched once; recycled rows get their holder back from the
        // tag and skip findViewById.
        if (convertView == null) {
            itemHolder = new LoginRecordViewHolder();
            resId = SoldaVioHelper.getLayoutId(viewGroup.getContext(), "joy_list_item_login_record_layout");
            convertView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(resId, viewGroup, false);
            resId = SoldaVioHelper.getId(viewGroup.getContext(), "textView");
            itemHolder.textView = (TextView) convertView.findViewById(resId);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (LoginRecordViewHolder) convertView.getTag();
        }
        // With a null or empty list the row is returned without setting any text.
        if (this.loginRecord == null || this.loginRecord.size() == 0) {
            return convertView;
        }
        UserInfo userInfo = this.loginRecord.get(position);
        itemHolder.textView.setText(userInfo.userName);
        return convertView;
    }

    /**
     * 用于存储布局内的控件
     */
    public class LoginRecordViewHolder {
        public TextView textView;
    }
}
