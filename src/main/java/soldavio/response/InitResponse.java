package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class InitResponse extends BaseResponse {
    public InitInfo data;
    public class InitInfo extends BaseRequest {
        public String initstatus;
        public String initstatusmsg;
        public String sdkindeximage;
        public String isantiaddiction;
    }
}
