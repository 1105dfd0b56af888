/*
 * Adds only rid to the device parameters that DeviceInfoBuilder builds.
 */
package soldavio.net;

import android.content.Context;

import soldavio.device.DeviceInfoBuilder;
import soldavio.device.ParamMap;

public final class RidOnlyRequest extends DeviceInfoBuilder {

    public final String rid;

    public RidOnlyRequest(Context context, String rid) {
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
