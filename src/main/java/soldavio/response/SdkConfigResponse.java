/*
 * SDK configuration response whose data gives the agetype and iscopyright strings, the WeChat, QQ
 * and TapTap client ids, and the TapTap client token.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * sdk的配置信息返回
 */

public class SdkConfigResponse extends BaseResponse {
    public SdkConfig data;
    public class SdkConfig extends BaseRequest {
        public String agetype;
        public String iscopyright;
        /**
         * Android端 微信的AppId
         */
        public String wxappid;

        /**
         * Android端 QQ的AppId
         */
        public String qqappid;

        /**
         * taptap的客户端信息
         */
        public String taptapclientid;
        public String taptapclienttoken;
    }
}
