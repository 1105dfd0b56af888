/*
 * Adds nothing to BaseRequest, so its parameters and URL are exactly what BaseRequest gives.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

public final class PlainRequest extends BaseRequest {

    public PlainRequest(Context context) {
        super(context);
    }
}
