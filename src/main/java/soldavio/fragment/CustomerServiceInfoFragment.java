/*
 * Shows a list of customer-service entries and lets the user copy one by long-pressing it. The
 * list must be handed in through setInfoList before the view is first created, because
 * onCreateView builds the adapter from it exactly once. The root view is cached across view
 * re-creations. Listeners are attached in onStart, after the cached views exist.
 */
package soldavio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.soldavio.okjoysdk.utils.mine.SoldaVioDeviceUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.util.ArrayList;

import soldavio.base.BaseFragment;
import soldavio.login2.CustomerServiceAdapter;
import soldavio.loginrecord.Notice;

public class CustomerServiceInfoFragment extends BaseFragment {
    public ListView listView;
    public Button backButton;
    public ArrayList<Notice> infoList;
    public CustomerServiceAdapter adapter;

    public CustomerServiceInfoFragment() {
    }

    /**
     * Call this before the fragment's view is created; afterwards the adapter already holds the
     * earlier list.
     */
    public void setInfoList(ArrayList<Notice> infoList) {
        this.infoList = infoList;
    }


    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a later onCreateView returns the same views
        // and adapter instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(SoldaVioResourcesUtil.getLayoutId(appContext, "joy_fragment_customer_service_info_layout"), container, false);
            backButton = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "backButton"));
            listView = rootView.findViewById(SoldaVioResourcesUtil.getId(appContext, "listView"));
            adapter = new CustomerServiceAdapter(appContext, infoList);
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes infoList directly, which relies on the adapter showing the list
                // in the same order.
                String content = infoList.get(position).getContent();
                SoldaVioLogUtil.d("复制内容：" + content);
                SoldaVioDeviceUtil.copyContentToClipboard(appContext, content);
                String msg = SoldaVioResourcesUtil.getString(appContext, "joy_string_tips_copy_to_clipboard");
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }
}
