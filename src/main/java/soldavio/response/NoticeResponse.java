/*
 * Response whose data holds a hasnotice flag string and the notice content.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class NoticeResponse extends BaseResponse {
    public NoticeInfo data;
    public class NoticeInfo extends BaseRequest {
        public String hasnotice;
        public String content;
    }
}
