/*
 * Request that adds one user id, under the key rid, to the BaseRequest parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 用户相关的调用请求
 */
@SuppressWarnings("unused")
public final class UserIdRequest extends BaseRequest {

    public final String userId;

    public UserIdRequest(Context context, String userId) {
        super(context);

        this.userId = userId;
    }

    @Override
    public RequestParams buildParams() {

        RequestParams params = super.buildParams();

        // Put as given; unlike RoleReportRequest there is no empty check.
        params.put("rid", userId);
        return params;
    }
}
