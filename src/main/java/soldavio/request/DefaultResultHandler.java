/*
 * Reads only the status of a reply through a StatusResponse, so callers learn whether the call
 * succeeded but get no data back.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.database.StatusResponse;

public final class DefaultResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public DefaultResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        StatusResponse base = new Gson().fromJson(response, StatusResponse.class);

        // Code 0 yields onSuccess(null); a code such as 9 yields onError(9, msg). With no callback
        // set, both branches are skipped.
        if (base.code == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            if (callback != null) {
                callback.onError(base.code, base.msg);
            }
        }
    }
}
