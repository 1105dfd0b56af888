/*
 * Parses a JSON reply that holds only a status code and message into a ResultCallback outcome.
 * Code 0 is success and reports null; any other code is forwarded with the server message. Errors
 * from onError pass straight through.
 */
package soldavio.net;

import com.google.gson.Gson;

import soldavio.base.BaseResponse;

/**
 * 无data类型响应处理器
 */
public final class BaseResponseHandler implements ResponseListener {

    public final ResultCallback callback;

    public BaseResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        soldavio.base.BaseResponse result = gson.fromJson(response, BaseResponse.class);
        int status = result.code;
        // 0 is success in these handlers; e.g. code 0 calls onSuccess(null), and code 2 calls
        // onError(2, msg).
        if (status == 0) {
            if (callback != null) {
                callback.onSuccess(null);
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
