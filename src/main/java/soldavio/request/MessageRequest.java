/*
 * Request that adds the report text, under the key message, to the BaseRequest parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 用户相关的调用请求
 */
public final class MessageRequest extends BaseRequest {

    public final String message;   // 上报消息的内容

    public MessageRequest(Context context, String message) {
        super(context);

        this.message = message;
    }

    @Override
    public RequestParams buildParams() {

        RequestParams params = super.buildParams();

        // No empty check: the field is put as given.
        params.put("message", message);
        return params;
    }
}
