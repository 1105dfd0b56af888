/*
 * Parses a JSON reply into a VerifyResponse. Code 0 delivers the parsed object to the
 * ResultCallback; any other code delivers the code and server message to onError. Errors raised
 * before parsing pass through unchanged.
 */
package soldavio.net;

import com.google.gson.Gson;

import soldavio.response.VerifyResponse;

public final class KeyResponseHandler implements ResponseListener {

    public final ResultCallback callback;

    public KeyResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        soldavio.response.VerifyResponse result = gson.fromJson(response, VerifyResponse.class);
        int status = result.code;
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
