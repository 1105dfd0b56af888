/*
 * No fields and no buildParams override, so only BaseRequest's parameters are used.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

/**
 * 获取初始化的列表
 */
public final class InitRequest extends BaseRequest {

    public InitRequest(Context context) {
        super(context);
    }
}
