/*
 * Carries the values for a registration: rid, phone, verify, password and a repeated password. It
 * sends all five under keys with the same names, together with the base request parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class RegisterRequest extends BaseRequest {

    public final String rid;
    public final String phone;
    public final String verify;
    public final String password;
    public final String repassword;

    public RegisterRequest(Context context, String rid, String phone, String verify, String password, String repassword) {
        super(context);
        this.rid = rid;
        this.phone = phone;
        this.verify = verify;
        this.password = password;
        this.repassword = repassword;
    }

    @Override
    public RequestParams buildParams() {
        // All five entries are added to the set built by BaseRequest. Nothing here compares
        // password with repassword, so the request is sent whether or not they match.
        RequestParams params = super.buildParams();

        params.put("rid", rid);
        params.put("phone", phone);
        params.put("verify", verify);
        params.put("password", password);
        params.put("repassword", repassword);

        return params;
    }
}
