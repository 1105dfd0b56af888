/*
 * Response whose data field holds one address string.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 地址返回信息
 */

public class AddressResponse extends BaseResponse {
    public AddressInfo data;
    public class AddressInfo extends BaseRequest {
        public String address;
    }
}
