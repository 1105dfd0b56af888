/*
 * Extends BaseResponse with a data payload exposed through getData. The payload's getters return
 * the terse fields under descriptive names.
 */
package soldavio.device;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class PayOrderResponse extends BaseResponse {

    public PayOrderData data;

    public PayOrderData getData() {
        return data;
    }

    public class PayOrderData extends BaseRequest {
        public String cno;
        public String paytype;
        public String price;
        public String url;

        protected PayOrderData() {
        }

        /**
         * Each getter returns one raw field unchanged: url, cno, price and paytype respectively,
         * with no parsing or null handling.
         */
        public String getPayUrl() {
            return url;
        }

        public String getSdkOrderId() {
            return cno;
        }

        public String getAmount() {
            return price;
        }

        public String getPayWay() {
            return paytype;
        }
    }

}
