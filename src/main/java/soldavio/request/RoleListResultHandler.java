package soldavio.request;

import com.google.gson.Gson;

import soldavio.device.PayParamResponse;

/**
 * A code of 0 hands the parsed PayParamResponse to onSuccess. Any other code forwards the server's
 * code and msg.
 */
public final class RoleListResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public RoleListResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        PayParamResponse base = new Gson().fromJson(response, PayParamResponse.class);

        // A body with no code field parses as 0 and counts as success.
        if (base.code == 0) {
            if (callback != null) {
                callback.onSuccess(base);
            }
        } else {
            if (callback != null) {
                callback.onError(base.code, base.msg);
            }
        }
    }
}
