/*
 * Sends a single rid under the key "rid" together with the base request parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class RidRequest extends BaseRequest {

    public final String rid;

    public RidRequest(Context context, String rid) {
        super(context);
        this.rid = rid;
    }

    @Override
    public RequestParams buildParams() {
        // The base set comes first, and the rid is added to that same object.
        RequestParams params = super.buildParams();

        params.put("rid", rid);

        return params;
    }
}
