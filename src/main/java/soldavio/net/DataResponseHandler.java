/*
 * Parses a JSON reply into an InitResponse. When its code is 0, the whole parsed object goes to
 * the ResultCallback; any other code goes to onError with the server message. Errors that arrive
 * through onError are forwarded unchanged.
 */
package soldavio.net;

import com.google.gson.Gson;

import soldavio.response.InitResponse;

/**
 * data类型响应处理器
 */
public final class DataResponseHandler implements ResponseListener {

    public final ResultCallback callback;

    public DataResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        InitResponse result = gson.fromJson(response, InitResponse.class);
        int status = result.code;
        if (status == 0) {
            if (callback != null) {
                // The caller receives the full response object, not only its data part.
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
