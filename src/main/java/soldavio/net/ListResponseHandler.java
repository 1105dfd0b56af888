/*
 * Parses a JSON reply into a ContentResponse. When its code is 0, it decodes the JSON array held
 * as a string in data.content into a list of Notice objects for the ResultCallback. An empty
 * content string yields an empty list rather than null. Non-zero codes and upstream errors go to
 * onError.
 */
package soldavio.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import soldavio.notice.Notice;
import soldavio.response.ContentResponse;

/**
 * 列表响应处理器 content字段
 */
public final class ListResponseHandler implements ResponseListener {

    public final ResultCallback callback;

    public ListResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        soldavio.response.ContentResponse result = gson.fromJson(response, ContentResponse.class);
        int status = result.code;
        if (status == 0) {
            // Default for an empty content string, so the callback gets an empty list.
            ArrayList<Notice> list = new ArrayList<>();
            if (!TextUtils.isEmpty(result.data.content)) {
                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // class literal would lose.
                Type type = new TypeToken<ArrayList<Notice>>() {
                }.getType();
                // content is a JSON string nested inside the outer JSON, so it is parsed a second
                // time; e.g. "[{...},{...}]" gives a two-element list.
                list = gson.fromJson(result.data.content, type);
            }
            if (callback != null) {
                callback.onSuccess(list);
            }
        } else {
            if (callback != null) {
                callback.onError(status, result.msg);
            }
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        if (callback != null) {
            callback.onError(code, errorMessage);
        }
    }

}
