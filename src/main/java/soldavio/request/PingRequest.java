/*
 * Carries only BaseRequest's parameters: no fields and no buildParams override.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 不带额外参数的请求
 */
@SuppressWarnings("unused")
public final class PingRequest extends BaseRequest {

    public PingRequest(Context context) {
        super(context);
    }
}
