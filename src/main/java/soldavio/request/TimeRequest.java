/*
 * Adds nothing to BaseRequest, so its parameters and URL are exactly what BaseRequest gives.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;

public final class TimeRequest extends BaseRequest {

    public TimeRequest(Context context) {
        super(context);
    }
}
