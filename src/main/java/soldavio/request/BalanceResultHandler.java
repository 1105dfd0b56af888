/*
 * Parses each reply into a StatusResponse and passes that object to onSuccess when its code is 0;
 * a null callback drops every outcome.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.database.StatusResponse;

public final class BalanceResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public BalanceResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        StatusResponse base = new Gson().fromJson(response, StatusResponse.class);

        // Any other code, such as 3, forwards 3 with the server's msg to onError instead of the
        // parsed object.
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
