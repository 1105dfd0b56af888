/*
 * Payment-status response; data carries a status and a price string, and only status has a getter.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 支付状态返回信息
 */

public class PayStatusResponse extends BaseResponse {
    public PayStatusInfo data;

    public PayStatusInfo getData() {
        return data;
    }

    public class PayStatusInfo extends BaseRequest {
        /**
         * 支付状态
         */
        public String status;
        /**
         * price has no getter and is read as a public field.
         */
        public String price;

        public String getStatus() {
            return status;
        }
    }
}
