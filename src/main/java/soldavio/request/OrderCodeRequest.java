/*
 * Carries a rid and a code and sends them as "rid" and "code" on top of whatever
 * BaseRequest.buildParams supplies.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class OrderCodeRequest extends BaseRequest {

    public final String code;
    public final String rid;

    public OrderCodeRequest(Context context, String rid, String code) {
        super(context);
        this.rid = rid;
        this.code = code;
    }

    @Override
    public RequestParams buildParams() {
        // The base parameters come first, and both values are added to the same object, which is
        // returned.
        RequestParams params = super.buildParams();

        params.put("rid", rid);
        params.put("code", code);

        return params;
    }
}
