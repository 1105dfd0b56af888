/*
 * Fetches customer-service details through SdkApi and hands them to a CustomerInfoCallback as a
 * list of Notice entries, one per key of a JSON object carried in the response's data content.
 * Empty content, a parse failure or a failed request each end in onFailure with a localized
 * message. The callback may be null, in which case results are dropped.
 */
package soldavio.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import soldavio.api.SdkApi;
import soldavio.api.ValueCallback;
import soldavio.response.ApiResponse;
import soldavio.loginrecord.Notice;

public class CustomerInfoLoader {
    /**
     * 获取客服信息
     */
    public static void fetch(final Context context, final CustomerInfoCallback customerInfoCallback) {
        SdkApi.getCustomerService(context, new ValueCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The content must be a JSON object. For example,
                // {"QQ":"12345","hours":{"start":9}} yields the notices QQ = 12345 and hours =
                // {"start":9}.
                String content = response.getData().getContent();
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    HashMap<String, JsonElement> map;
                    try {
                        // Gson's syntax errors are subclasses of JsonParseException, so malformed
                        // content lands in the catch and returns before any success callback.
                        map = gson.fromJson(content, new TypeToken<HashMap<String, JsonElement>>() {}.getType());
                    } catch (JsonParseException e) {
                        String errorMessage = String.format("%s message = %s", SoldaVioResourcesUtil.getString(context, "joy_string_tips_get_customer_info_failed"), e.getMessage());
                        SoldaVioLogUtil.e(errorMessage);
                        if (customerInfoCallback != null) {
                            customerInfoCallback.onFailure(errorMessage);
                        }
                        return;
                    }
                    SoldaVioLogUtil.d(map.toString());
                    ArrayList<Notice> data = new ArrayList<Notice>();
                    // HashMap iteration order is unspecified, so the notices may not follow the
                    // key order of the JSON text.
                    for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
                        Notice notice = new Notice();
                        notice.setTitle(entry.getKey());
                        // A number keeps its digits as written, e.g. 4000001234 stays 4000001234.
                        notice.setContent(entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : String.valueOf(entry.getValue()));
                        data.add(notice);
                    }
                    if (customerInfoCallback != null) {
                        customerInfoCallback.onSuccess4(data);
                    }
                } else {
                    // The no-config message is logged only when a callback exists. With a null
                    // callback, empty content is ignored silently.
                    if (customerInfoCallback != null) {
                        String errorMessage = SoldaVioResourcesUtil.getString(context, "joy_string_tips_customer_info_no_config");
                        SoldaVioLogUtil.e(errorMessage);
                        customerInfoCallback.onFailure(errorMessage);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                String errorMessage = String.format("%s code = %s message = %s", SoldaVioResourcesUtil.getString(context, "joy_string_tips_get_customer_info_failed"), errCode, errMessage);
                SoldaVioLogUtil.e(errorMessage);
                if (customerInfoCallback != null) {
                    customerInfoCallback.onFailure(errorMessage);
                }
            }
        });
    }

    public interface CustomerInfoCallback {
        public void onSuccess4(ArrayList<Notice> data);
        public void onFailure(String errMessage);
    }
}
