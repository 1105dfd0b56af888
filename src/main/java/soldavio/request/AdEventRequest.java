/*
 * Describes one ad event report: the three constructor strings are added under the keys adtype,
 * eventtype and extend to whatever parameters BaseRequest.buildParams produces.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 广告的事件上报请求
 */
@SuppressWarnings("unused")
public final class AdEventRequest extends BaseRequest {

    public final String adType;
    public final String eventType;
    public final String extend;

    public AdEventRequest(Context context, String adType, String eventType, String extend) {
        super(context);
        this.adType = adType;
        this.eventType = eventType;
        this.extend = extend;
    }

    @Override
    public RequestParams buildParams() {

        // Starting from the parent's result keeps whatever it puts in alongside the three event
        // keys.
        RequestParams params = super.buildParams();

        params.put("adtype", adType);
        params.put("eventtype", eventType);
        params.put("extend", extend);

        return params;
    }
}
