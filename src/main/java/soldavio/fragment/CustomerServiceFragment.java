/*
 * Shows a list of customer-service entries, inflating the layout once and keeping it in rootView
 * so later onCreateView calls return the same views. onStart then wires the back button to
 * navigateBack. It also makes a long press on a row copy that entry's content to the clipboard and
 * show a toast. The views found in onCreateView must exist before onStart runs.
 */
package soldavio.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import soldavio.login2.CustomerServiceAdapter;
import soldavio.model.CustomerServiceInfo;
import soldavio.policy.BaseFragment;
import soldavio.util.SoldaVioHelper;

public class CustomerServiceFragment extends BaseFragment{

    /**
     * 客服信息列表
     */
    public ArrayList<CustomerServiceInfo> serviceInfos;

    public CustomerServiceAdapter adapter;

    /**
     * 根View
     */
    public View rootView;

    public Button backButton;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only when rootView is null keeps the same views and adapter across repeated
        // onCreateView calls.
        if (rootView == null) {
            // 创建View并且初始化
            rootView = inflater.inflate(SoldaVioHelper.getLayoutId(activity, "joy_fragment_customer_service_info_layout"), container, false);
            backButton = rootView.findViewById(SoldaVioHelper.getIdRes(activity,"backButton"));
            listView = rootView.findViewById(SoldaVioHelper.getIdRes(activity,"listView"));
            adapter = new CustomerServiceAdapter(activity,serviceInfos);
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are set again on each onStart; each setter replaces the earlier listener, so
        // repeated starts do not stack handlers.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes serviceInfos directly, so that list has to match the rows
                // the adapter shows.
                String content = serviceInfos.get(position).content;
                SoldaVioHelper.logDebug("复制内容：" + content);
                // 复制到剪贴板
                Context context = activity;
                // Null or empty content is not copied, yet the copy toast below still appears.
                if (!TextUtils.isEmpty(content)) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("label", content));
                }
                String tips = SoldaVioHelper.getStringRes(activity, "joy_string_tips_copy_to_clipboard");
                Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });



    }



}
