/*
 * Ad settings response. getConfig returns the inner AdvConfig as is, and the placement list stays
 * a raw JSON string that callers must parse themselves.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 广告参数返回：广告平台类型、appId、appKey 与广告位列表（JSON 字符串）
 */
public class SdkConfig extends BaseResponse {
    public AdvConfig data;

    public AdvConfig getConfig() {
        return data;
    }

    /**
     * AdvConfig is a non-static inner class. Its getters use camel-case names over the lowercase
     * fields appid, appkey and adplacement.
     */
    public class AdvConfig extends BaseRequest {
        public String type;
        public String appid;
        public String appkey;
        public String adplacement;

        public String getType() {
            return type;
        }

        public String getAppId() {
            return appid;
        }

        public String getAppKey() {
            return appkey;
        }

        public String getAdPlacementJson() {
            return adplacement;
        }
    }
}
