/*
 * Adds the rid, cname and idcard values to the device parameters that DeviceInfoBuilder builds.
 */
package soldavio.net;

import android.content.Context;

import soldavio.device.DeviceInfoBuilder;
import soldavio.device.ParamMap;

public final class RealNameRequest extends DeviceInfoBuilder {

    public final String rid;

    public final String cname;

    public final String idcard;

    public RealNameRequest(Context context, String rid, String cname, String idcard) {
        super(context);
        this.rid = rid;
        this.cname = cname;
        this.idcard = idcard;
    }

    @Override
    public ParamMap buildParams() {
        // Extends the base map, so these three values travel in the same map as the device
        // parameters.
        ParamMap paramMap = super.buildParams();
        paramMap.putIfNotEmpty("rid", rid);
        paramMap.putIfNotEmpty("cname", cname);
        paramMap.putIfNotEmpty("idcard", idcard);
        return paramMap;
    }

}
