/*
 * Nothing is added to BaseRequest: no fields, no buildParams override, only the parent's
 * parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 用户相关的调用请求
 */
public final class LogoutRequest extends BaseRequest {

    public LogoutRequest(Context context) {
        super(context);
    }
}
