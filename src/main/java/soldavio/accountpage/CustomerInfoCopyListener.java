/*
 * Long-press handler for the customer service list. It takes the content of the serviceInfos item
 * at the pressed position, logs it and, when it is non-empty, puts it on the system clipboard as
 * plain text. The copied toast is shown either way.
 */
package soldavio.accountpage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import soldavio.fragment.CustomerServiceFragment;
import soldavio.util.SoldaVioSdk;

public class CustomerInfoCopyListener implements AdapterView.OnItemLongClickListener {

    /**
     * 客服详情Fragment
     */
    public final CustomerServiceFragment customerServiceFragment;

    public CustomerInfoCopyListener(CustomerServiceFragment customerServiceFragment) {
        this.customerServiceFragment = customerServiceFragment;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes serviceInfos directly, so that list must match the adapter rows in
        // order and size.
        String copyContent
                = this.customerServiceFragment.serviceInfos.get(position).content;
        // 复制到剪贴板
        SoldaVioSdk.logInfo("复制内容：" + copyContent);

        Context context = this.customerServiceFragment.getActivity();
        if (!TextUtils.isEmpty(copyContent)) {
            // 获得剪贴板管理器：
            ClipboardManager cmb
                    = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // "label" is only the clip's description; the copied text is copyContent.
            ClipData clipData = ClipData.newPlainText("label", copyContent);
            // 设置内容到剪贴板
            cmb.setPrimaryClip(clipData);
        }
        Toast.makeText(this.customerServiceFragment
                .getActivity(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        // Returning false tells the AdapterView the long click was not consumed.
        return false;
    }
}
