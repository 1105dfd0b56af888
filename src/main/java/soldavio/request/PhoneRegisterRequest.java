/*
 * Sends rid, phone and verify under keys with the same names, together with the base parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class PhoneRegisterRequest extends BaseRequest {

    public final String phone;
    public final String verify;
    public final String rid;

    public PhoneRegisterRequest(Context context, String rid, String phone, String verify) {
        super(context);
        this.rid = rid;
        this.phone = phone;
        this.verify = verify;
    }

    @Override
    public RequestParams buildParams() {
        // The three entries are added in this order to the set that BaseRequest.buildParams
        // returns, and that same set is sent.
        RequestParams params = super.buildParams();

        params.put("rid", rid);
        params.put("phone", phone);
        params.put("verify", verify);

        return params;
    }
}
