/*
 * Parses a JSON reply into an InfoResponse. Code 0 passes the parsed object to the ResultCallback,
 * any other code is reported with the server message, and upstream errors are forwarded unchanged.
 */
package soldavio.net;

import com.google.gson.Gson;

import soldavio.response.InfoResponse;

/**
 * 简单类型响应处理器
 */
public final class EntryResponseHandler implements ResponseListener {

    public final ResultCallback callback;

    public EntryResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        soldavio.response.InfoResponse result = gson.fromJson(response, InfoResponse.class);
        int status = result.code;
        // E.g. code 0 calls onSuccess(result), while code 3 calls onError(3, msg).
        if (status == 0) {
            if (callback != null) {
                callback.onSuccess(result);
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
