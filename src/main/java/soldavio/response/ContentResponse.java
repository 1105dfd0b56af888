/*
 * Response whose data carries one content string, reached through getData and then getContent.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class ContentResponse extends BaseResponse {
    public ContentInfo data;

    public ContentInfo getData() {
        return data;
    }

    public class ContentInfo extends BaseRequest {
        /**
         * 内容
         */
        public String content;

        public String getContent() {
            return content;
        }
    }
}
