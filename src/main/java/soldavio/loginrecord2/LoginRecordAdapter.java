/*
 * Supplies the rows of the saved-login drop-down; each row shows one SoldaVioUserModel's user
 * name. Rows are inflated from joy_list_item_login_record_layout and reused through a ViewHolder
 * kept in the view's tag. The list passed in is held by reference, and a null or empty list counts
 * as zero rows.
 */
package soldavio.loginrecord2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.util.ArrayList;

public class LoginRecordAdapter extends BaseAdapter {


    public ArrayList<SoldaVioUserModel> userModels;

    public LoginRecordAdapter(Activity activity, ArrayList<SoldaVioUserModel> data) {
        userModels = data;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means the ListView never asks getItem or getView for a
        // position in a null list.
        if (userModels != null && userModels.size() != 0) {
            return userModels.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return userModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(SoldaVioResourcesUtil.getLayoutId(context, "joy_list_item_login_record_layout"), parent, false);

            holder.textView = view.findViewById(SoldaVioResourcesUtil.getId(context, "textView"));
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        if (userModels != null && userModels.size() != 0) {
            SoldaVioUserModel userModel = userModels.get(i);
            holder.textView.setText(userModel.getUserName());
        }

        return view;
    }

    public interface ImageCallback {
        void onImageResourceChosen(int resId);

        void onImageUriChosen(Uri picUri);
    }

    public class ViewHolder {
        public TextView textView;
    }

}
