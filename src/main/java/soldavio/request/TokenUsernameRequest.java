/*
 * Sends a token and a username as "token" and "username" in addition to the base request
 * parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class TokenUsernameRequest extends BaseRequest {

    public final String token;
    public final String username;

    public TokenUsernameRequest(Context context, String token, String username) {
        super(context);
        this.token = token;
        this.username = username;
    }

    @Override
    public RequestParams buildParams() {
        // The common set is built first, and both values are added to that same object before it
        // is returned.
        RequestParams params = super.buildParams();

        params.put("token", token);
        params.put("username", username);

        return params;
    }
}
