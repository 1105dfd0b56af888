/*
 * Sends a phone number and a verify value as "phone" and "verify" in addition to the base request
 * parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class PhoneCodeRequest extends BaseRequest {

    public final String phone;
    public final String verify;

    public PhoneCodeRequest(Context context, String phone, String verify) {
        super(context);
        this.phone = phone;
        this.verify = verify;
    }

    @Override
    public RequestParams buildParams() {
        // The base parameters are built first, so these two entries are added to the common set
        // rather than sent alone.
        RequestParams params = super.buildParams();

        params.put("phone", phone);
        params.put("verify", verify);

        return params;
    }
}
