/*
 * Response whose data holds an account's username, rid and phone; only phone has a getter.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/**
 * 账号信息返回
 */

public class AccountResponse extends BaseResponse {
    public AccountInfo data;

    public AccountInfo getData() {
        return data;
    }

    public class AccountInfo extends BaseRequest {
        public String username;
        public String rid;
        public String phone;

        public String getPhone() {
            return phone;
        }
    }
}
