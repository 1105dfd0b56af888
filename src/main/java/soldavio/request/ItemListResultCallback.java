/*
 * Handles replies whose data.content is a JSON array stored as a string: on code 0 that string is
 * decoded again into a SocketRetryTask list for onSuccess; other codes and transport failures
 * reach onError.
 */
package soldavio.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import soldavio.device.ContentResponse;
import soldavio.socket.SocketRetryTask;

/**
 * 列表结果回调，content 字段为 JSON 数组
 */
public final class ItemListResultCallback implements ResponseListener {

    public final ResultCallback listener;

    public ItemListResultCallback(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String msg) {

        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void onResponse(String json) {

        Gson gson = new Gson();
        ContentResponse response = gson.fromJson(json, ContentResponse.class);

        if (response.code == 0) {

            // Empty by default, so null or empty content gives onSuccess an empty list.
            ArrayList<SocketRetryTask> list = new ArrayList<>();

            if (!TextUtils.isEmpty(response.data.content)) {
                // TypeToken keeps the element type past erasure, so Gson builds SocketRetryTask
                // objects, not maps.
                list = gson.fromJson(response.data.content, new TypeToken<ArrayList<SocketRetryTask>>() {}.getType());
            }

            if (listener != null) {
                listener.onSuccess(list);
            }
        }
        else {

            if (listener != null) {
                listener.onError(response.code, response.msg);
            }
        }
    }
}
