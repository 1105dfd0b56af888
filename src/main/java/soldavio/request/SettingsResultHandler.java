/*
 * Parses a JSON reply into a UserInfoResponse and passes it to the wrapped callback's onSuccess
 * when the code is 0; a null callback drops every outcome.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.device.UserInfoResponse;

public final class SettingsResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public SettingsResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        UserInfoResponse base = new Gson().fromJson(response, UserInfoResponse.class);

        // A non-zero code, for example 18, is forwarded with the server's msg to onError instead
        // of the parsed object.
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
