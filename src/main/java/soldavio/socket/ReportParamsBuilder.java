/*
 * Builds the report parameters sent when the socket opens: the device parameters from the
 * superclass plus the user's id under the key userid.
 */
package soldavio.socket;

import android.content.Context;

import soldavio.device.DeviceInfoBuilder;
import soldavio.device.ParamMap;
import soldavio.model.UserInfo;

public class ReportParamsBuilder extends DeviceInfoBuilder {

    public final UserInfo userInfo;

    public ReportParamsBuilder(SocketClient client, Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap params = super.buildParams();
        params.putIfNotEmpty("userid", userInfo.userId);
        return params;
    }
}
