/*
 * Update response whose data gives a force-update flag, url, file size, md5 and content, all as
 * strings.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class UpdateResponse extends BaseResponse {
    public UpdateInfo data;
    public class UpdateInfo extends BaseRequest {
        public String isforceupdate;
        public String url;
        public String filesize;
        public String md5;
        public String content;
    }
}
