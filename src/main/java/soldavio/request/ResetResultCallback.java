/*
 * Checks only the code of a reply parsed as a StatusResponse: code 0 calls the wrapped listener's
 * onSuccess with null, not the parsed object, while any other code or a transport failure calls
 * onError with the code and message.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.database.StatusResponse;

/**
 * 重置密码结果回调
 */
public final class ResetResultCallback implements ResponseListener {

    /**
     * May be null; outcomes are then discarded.
     */
    public final ResultCallback listener;

    public ResetResultCallback(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String msg) {

        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void onResponse(String json) {

        Gson gson = new Gson();
        StatusResponse response = gson.fromJson(json, StatusResponse.class);

        if (response.code == 0) {

            if (listener != null) {
                listener.onSuccess(null);
            }
        }
        else {

            if (listener != null) {
                listener.onError(response.code, response.msg);
            }
        }
    }
}
