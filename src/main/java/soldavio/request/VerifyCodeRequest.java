/*
 * Request that adds a code type and a code to the BaseRequest parameters under the keys type and
 * code.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 用户相关的调用请求
 */
@SuppressWarnings("unused")
public final class VerifyCodeRequest extends BaseRequest {

    public final String type;   // 验证码的类型
    public final String code;    // 验证码

    public VerifyCodeRequest(Context context, String type, String code) {
        super(context);

        this.type = type;
        this.code = code;
    }

    @Override
    public RequestParams buildParams() {

        RequestParams params = super.buildParams();

        // Both put unconditionally, with no empty check on either.
        params.put("type", type);
        params.put("code", code);
        return params;
    }
}
