/*
 * Builds only the device parameters of DeviceInfoBuilder and adds none of its own.
 */
package soldavio.net;

import android.content.Context;

import soldavio.device.DeviceInfoBuilder;

public final class GetRequest extends DeviceInfoBuilder {

    public GetRequest(Context context) {
        super(context);
    }

}
