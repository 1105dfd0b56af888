/*
 * Policy response: the shared response fields plus a title and page URL.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 协议、隐私政策返回：标题与页面地址
 */
public class PolicyResponse extends BaseResponse {
    public PolicyInfo data;

    public PolicyInfo getData() {
        return data;
    }

    /**
     * An inner class, not static, extending BaseRequest. Each instance is tied to an enclosing
     * PolicyResponse.
     */
    public class PolicyInfo extends BaseRequest {
        public String title;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
