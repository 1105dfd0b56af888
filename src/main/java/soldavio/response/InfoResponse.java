/*
 * Response whose data holds two strings, info and show.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class InfoResponse extends BaseResponse {
    public InfoData data;
    public class InfoData extends BaseRequest {
        public String info;
        public String show;
    }
}
