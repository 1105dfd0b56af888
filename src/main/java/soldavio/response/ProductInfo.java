/*
 * Response whose data field carries one product as strings: channel, name, price and param, with
 * price left unparsed. getInfo returns that same inner object, and each getter returns its field
 * unchanged.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 商品信息返回信息
 */

public class ProductInfo extends BaseResponse {
    public ProductData data;

    public ProductData getInfo() {
        return data;
    }

    /**
     * ProductData is a non-static inner class, so each instance belongs to an enclosing
     * ProductInfo.
     */
    public class ProductData extends BaseRequest {
        /**
         * 平台商品ID，下单时作为productid传回
         */
        public String channel;
        public String productName;
        public String price;
        public String param;

        public String getChannel() {
            return channel;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getParam() {
            return param;
        }
    }
}
