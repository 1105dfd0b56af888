/*
 * Order response whose data holds the url, pay type, cno and price, all as strings.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 订单返回信息
 */

public class OrderResponse extends BaseResponse {
    public OrderInfo data;
    public class OrderInfo extends BaseRequest {
        public String url;
        public String paytype;
        public String cno;
        public String price;

    }
}
