/*
 * Adds the ad type, event type and extension field to the device parameters that DeviceInfoBuilder
 * builds, for an ad event report.
 */
package soldavio.net;

import android.content.Context;

import soldavio.device.DeviceInfoBuilder;
import soldavio.device.ParamMap;

/**
 * 广告事件请求
 */

public final class AdEventRequest extends DeviceInfoBuilder {

    //广告类型
    public final String adType;

    //事件类型
    public final String eventType;

    //扩展字段
    public final String extend;

    public AdEventRequest(Context context, String adType, String eventType, String extend) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.extend = extend;
    }

    @Override
    public ParamMap buildParams() {
        // Starts from the map built by the base class, so the three ad fields are sent alongside
        // the device parameters in one map.
        ParamMap paramMap = super.buildParams();
        paramMap.putIfNotEmpty("adtype", adType);
        paramMap.putIfNotEmpty("eventtype", eventType);
        paramMap.putIfNotEmpty("extend", extend);
        return paramMap;
    }

}
