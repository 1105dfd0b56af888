/*
 * Turns the customer-service info response into a CustomerServiceFragment. The info field is a
 * JSON object string: each key becomes an item title, and its value, flattened by contentOf,
 * becomes the item content. An attached view must also be a CustomerInfoHandler. On success its
 * progress dialog is closed and the new fragment is shown through its parentFragment. An empty
 * info string or a failed request reports a localized message through showError.
 */
package soldavio.accountpage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import soldavio.fragment.CustomerInfoHandler;
import soldavio.fragment.CustomerServiceFragment;
import soldavio.model.CustomerInfoItem;
import soldavio.net.ResultCallback;
import soldavio.response.InfoResponse;
import soldavio.util.SoldaVioHelper;

/**
 * 获取客服基本信息回调
 */
public final class CustomerInfoCallback implements ResultCallback<InfoResponse> {

    /**
     * Can be null, and each UI step checks it, so results that arrive without a view are only
     * logged.
     */
    public final CustomerInfoView customerInfoView;

    public final Context context;

    @Override
    public void onSuccess(InfoResponse responseData) {
        // Assumes data is non-null; a null or empty info string is handled as not configured,
        // since TextUtils.isEmpty treats both the same way.
        String infoStr = responseData.data.info;

        if (!TextUtils.isEmpty(infoStr)) {

            Gson gson = new Gson();

            // The anonymous TypeToken keeps the generic type at runtime, so Gson builds a
            // HashMap<String, JsonElement>; malformed JSON makes fromJson throw.
            HashMap<String, JsonElement> infoMap = gson.fromJson(infoStr,
                    new TypeToken<HashMap<String, JsonElement>>() {}.getType());

            SoldaVioHelper.logDebug(infoMap.toString());

            // 客服信息项列表
            ArrayList<CustomerInfoItem> customerInfoItems = new ArrayList<>();

            // HashMap gives no key order, so the item order is not tied to the order of keys in
            // the JSON text.
            Set<Map.Entry<String, JsonElement>> entrySet = infoMap.entrySet();
            for (Map.Entry<String, JsonElement> en : entrySet) {
                CustomerInfoItem item = new CustomerInfoItem();
                item.title = en.getKey();
                item.content = contentOf(en.getValue());
                customerInfoItems.add(item);
            }

            CustomerInfoView customerInfoView = this.customerInfoView;
            if (customerInfoView != null) {
                // 关闭进度框并显示客服信息页面
                CustomerInfoHandler handler = (CustomerInfoHandler) customerInfoView;
                if (handler.progressDialog.isShowing()) {
                    handler.progressDialog.cancel();
                }
                CustomerServiceFragment fragment = new CustomerServiceFragment();
                fragment.serviceInfos = customerInfoItems;
                handler.parentFragment.showFragment(fragment, true);
            }
        } else {
            // 该游戏还没有配置客服信息
            if (this.customerInfoView != null) {
                String tips = SoldaVioHelper
                        .getStringRes(context, "joy_string_tips_customer_info_no_config");
                SoldaVioHelper.logError(tips);
                ((CustomerInfoHandler) this.customerInfoView).showError(tips);
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        String tips = SoldaVioHelper
                .getStringRes(context, "joy_string_tips_get_customer_info_failed");

        // For example, code 500 and message "busy" append " code = 500 message = busy" to the
        // localized text.
        tips = String.format("%s code = %s message = %s", tips, code, message);
        SoldaVioHelper.logError(tips);
        CustomerInfoView customerInfoView = this.customerInfoView;
        if (customerInfoView != null) {
            ((CustomerInfoHandler) customerInfoView).showError(tips);
        }
    }

    public CustomerInfoCallback(CustomerInfoView customerInfoView,
                                Context context) {
        this.customerInfoView = customerInfoView;
        this.context = context;
    }

    /**
     * A missing or JSON null value returns null. A primitive gives its raw text, so {"qq":"123"}
     * yields 123 without quotes, while an object or array keeps its JSON form, such as ["a","b"].
     */
    private static String contentOf(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
