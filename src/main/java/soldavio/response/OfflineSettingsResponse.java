package soldavio.response;

import soldavio.base.BaseResponse;
import soldavio.base.RequestParams;

public class OfflineSettingsResponse extends BaseResponse {
    public OfflineSettings data;

    public class OfflineSettings extends RequestParams {
        public String show;
        public String offline;
        public String clear;
    }
}
