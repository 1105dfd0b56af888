/*
 * Sends a username and a password under keys of the same names, together with the base request
 * parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class UsernamePasswordRequest extends BaseRequest {

    public final String username;
    public final String password;

    public UsernamePasswordRequest(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    public RequestParams buildParams() {
        // The base parameters are built first, and both credentials are added to that same object,
        // which is then returned.
        RequestParams params = super.buildParams();

        params.put("username", username);
        params.put("password", password);

        return params;
    }
}
