/*
 * Time-settings response with show, offline and time strings; getIsShow reads show and getIsDown
 * reads offline, while time has no getter.
 */
package soldavio.response;

import soldavio.base.BaseResponse;
import soldavio.base.RequestParams;

public class TimeSettingsResponse extends BaseResponse {
    public TimeSettings data;

    public TimeSettings getData() {
        return data;
    }

    public class TimeSettings extends RequestParams {
        public String show;
        public String offline;
        public String time;

        public String getIsShow() {
            return show;
        }

        public String getIsDown() {
            return offline;
        }
    }
}
