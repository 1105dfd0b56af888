/*
 * ListView adapter that shows each entry's title and content in a row with two text views. It
 * reuses recycled rows through a ViewHolder stored as the row's tag. The list given to the
 * constructor is held directly and may be null, in which case the adapter reports no rows.
 */
package soldavio.login2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import soldavio.loginrecord.Notice;

/**
 * Description: 客服信息适配器
 */

public class CustomerServiceAdapter extends BaseAdapter {
    public ArrayList<Notice> items;

    public CustomerServiceAdapter(Context context, ArrayList<Notice> items) {
        this.items = items;
    }

    /**
     * 获取设置的数据的大小：用于设置初始绘制的item条数
     */
    @Override
    public int getCount() {
        // Null and empty both give 0, so a null list draws nothing.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        final Context context = parent.getContext();
        // A row is inflated only when no recycled view is given; its text views are cached in a
        // ViewHolder tag so a reused row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(SoldaVioResourcesUtil.getLayoutId(context, "joy_list_item_customer_service_info_layout"), parent, false);
            viewHolder.titleView = convertView.findViewById(SoldaVioResourcesUtil.getId(context, "titleTextView"));
            viewHolder.contentView = convertView.findViewById(SoldaVioResourcesUtil.getId(context, "contentTextView"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        if (items != null && items.size() != 0) {
            Notice item = items.get(position); //获取ListView 指定的POSITION对应在数据集中的数据情况
            //显示内容
            viewHolder.titleView.setText(item.title);
            viewHolder.contentView.setText(item.content);
        }

        return convertView;
    }

    public class ViewHolder {

        public TextView titleView;
        public TextView contentView;
    }
}
