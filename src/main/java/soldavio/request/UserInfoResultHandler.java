/*
 * Parses a JSON reply into a VerifyResponse and passes it to the wrapped callback on success; with
 * a null callback, every outcome is dropped.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.device.VerifyResponse;

public final class UserInfoResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public UserInfoResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        VerifyResponse base = new Gson().fromJson(response, VerifyResponse.class);

        // Only code 0 hands over the parsed object; for example, code 21 sends 21 and the server's
        // msg to onError.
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
