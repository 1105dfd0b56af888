/*
 * Parses a JSON reply into an AdultStateResponse. Code 0 hands the parsed object to the
 * ResultCallback; any other code goes to onError with the server message. Errors arriving through
 * onError are forwarded unchanged.
 */
package soldavio.net;

import com.google.gson.Gson;

import soldavio.response.AdultStateResponse;

public final class OrderResponseHandler implements ResponseListener {

    public final ResultCallback callback;

    public OrderResponseHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        soldavio.response.AdultStateResponse result = gson.fromJson(response, AdultStateResponse.class);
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
