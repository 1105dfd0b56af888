/*
 * Parses a server reply as a ShowResponse and routes it to the wrapped ResultCallback: code 0 goes
 * to onSuccess with the parsed object, any other code to onError with the reply's code and msg,
 * and transport failures to onError unchanged.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.device.ShowResponse;

/**
 * 账号结果回调实现
 */
public final class ChannelResultCallback implements ResponseListener {

    /**
     * Null is allowed; outcomes are then discarded.
     */
    public final ResultCallback listener;

    public ChannelResultCallback(ResultCallback listener) {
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
        ShowResponse response = gson.fromJson(json, ShowResponse.class);

        if (response.code == 0) {

            if (listener != null) {
                listener.onSuccess(response);
            }
        }
        else {

            if (listener != null) {
                listener.onError(response.code, response.msg);
            }
        }
    }
}
