/*
 * Response with offline settings: the show, offline and clear strings.
 */
package soldavio.response;

import soldavio.base.BaseResponse;
import soldavio.base.RequestParams;

public class OfflineSettingsResponse extends BaseResponse {
    public OfflineSettings data;

    public OfflineSettings getData() {
        return data;
    }

    public class OfflineSettings extends RequestParams {
        public String show;
        public String offline;
        public String clear;

        public String getIsShow() {
            return show;
        }

        /**
         * getIsDown returns the offline field and getIsReplay returns the clear field, so these
         * getter names do not match the field names.
         */
        public String getIsDown() {
            return offline;
        }

        public String getIsReplay() {
            return clear;
        }
    }
}
