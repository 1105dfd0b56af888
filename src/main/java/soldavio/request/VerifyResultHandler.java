/*
 * Parses each JSON reply into a PayOrderResponse and reports it to the wrapped callback, which may
 * be null, in which case nothing is reported.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.device.PayOrderResponse;

public final class VerifyResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public VerifyResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        PayOrderResponse base = new Gson().fromJson(response, PayOrderResponse.class);

        // Success means code 0 and delivers the parsed object; a reply with code 22 becomes
        // onError(22, msg).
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
