/*
 * Response with product order info: product id, name, price, pay type and a param string, all as
 * strings.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 获取产品下单信息返回信息
 */

public class ProductResponse extends BaseResponse {
    public ProductInfo data;
    public class ProductInfo extends BaseRequest {
        public String productid;
        public String productname;
        public String price;
        public String paytype;
        public String param;
    }
}
