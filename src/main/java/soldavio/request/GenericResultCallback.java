/*
 * Decodes the reply into a ParamMap and, if its code is 0, hands that whole object to the wrapped
 * ResultCallback's onSuccess; otherwise, or on a transport failure, onError receives the code and
 * message.
 */
package soldavio.request;

import com.google.gson.Gson;

import soldavio.device.ParamMap;

/**
 * 通用回调
 */
public final class GenericResultCallback implements ResponseListener {

    /**
     * A null listener silently swallows every result.
     */
    public final ResultCallback listener;

    public GenericResultCallback(ResultCallback listener) {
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
        ParamMap paramMap = gson.fromJson(json, ParamMap.class);

        if (paramMap.code == 0) {

            if (listener != null) {
                listener.onSuccess(paramMap);
            }
        }
        else {

            if (listener != null) {
                listener.onError(paramMap.code, paramMap.msg);
            }
        }
    }
}
