/*
 * Sends a single username under the key "username" on top of the base request parameters.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class UsernameRequest extends BaseRequest {

    public final String username;

    public UsernameRequest(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    public RequestParams buildParams() {
        // The common parameters come first, and the username is added to the same object.
        RequestParams params = super.buildParams();

        params.put("username", username);

        return params;
    }
}
