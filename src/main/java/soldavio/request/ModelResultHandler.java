/*
 * Parses a reply into a DeviceInfoBuilder and reads its code and msg as a StatusResponse; on code
 * 0 the callback receives the DeviceInfoBuilder itself.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.database.StatusResponse;
import soldavio.device.DeviceInfoBuilder;

public final class ModelResultHandler implements ResponseCallback {

    public final ResultCallback callback;

    public ModelResultHandler(ResultCallback callback) {
        this.callback = callback;
    }

    public void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    public void onResponse(String response) {
        DeviceInfoBuilder base = new Gson().fromJson(response, DeviceInfoBuilder.class);
        int code = ((StatusResponse) (Object) base).code;

        // For example, code 0 calls onSuccess with the parsed object, while code 11 calls onError
        // with 11 and the msg read from that same object. A null callback receives neither.
        if (code == 0) {
            if (callback != null) {
                callback.onSuccess(base);
            }
        } else {
            if (callback != null) {
                callback.onError(code, ((StatusResponse) (Object) base).msg);
            }
        }
    }
}
