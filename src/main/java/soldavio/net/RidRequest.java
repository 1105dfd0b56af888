/*
 * Adds only rid to the device parameters that DeviceInfoBuilder builds.
 */
package soldavio.net;

import android.content.Context;

import soldavio.device.DeviceInfoBuilder;
import soldavio.device.ParamMap;

public final class RidRequest extends DeviceInfoBuilder {

    public final String rid;

    public RidRequest(Context context, String rid) {
        super(context);
        this.rid = rid;
    }

    @Override
    public ParamMap buildParams() {
        // rid is added to the map the base class returns.
        ParamMap paramMap = super.buildParams();
        paramMap.putIfNotEmpty("rid", rid);
        return paramMap;
    }

}
