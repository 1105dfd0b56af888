/*
 * Turns each JSON reply into a UserResponse and reports it to the wrapped callback; with a null
 * callback, nothing is reported.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.device.UserResponse;

public final class PaymentResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public PaymentResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        UserResponse base = new Gson().fromJson(response, UserResponse.class);

        // Success means code 0 only; a reply with code 13 ends in onError(13, msg), and no object
        // is passed on.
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
