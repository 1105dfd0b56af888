/*
 * Sends the base request parameters plus the value returned by BaseRequest.getOpenId under the key
 * "openid".
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class LoginOpenIdRequest extends BaseRequest {

    public LoginOpenIdRequest(Context context) {
        super(context);
    }

    @Override
    public RequestParams buildParams() {
        // The base set is built first, and the open id is added to that same object.
        RequestParams params = super.buildParams();

        String openId = super.getOpenId();
        params.put("openid", openId);

        return params;
    }
}
