/*
 * Sends a phone number and a type value as "phone" and "type" together with the base request
 * parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class PhoneTypeRequest extends BaseRequest {

    public final String phone;
    public final String type;

    public PhoneTypeRequest(Context context, String phone, String type) {
        super(context);
        this.phone = phone;
        this.type = type;
    }

    @Override
    public RequestParams buildParams() {
        // The common parameters come first, and the two fields are added to that same object.
        RequestParams params = super.buildParams();

        params.put("phone", phone);
        params.put("type", type);

        return params;
    }
}
