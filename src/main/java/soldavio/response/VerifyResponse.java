/*
 * Response whose data holds one verify string; getCode returns it.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class VerifyResponse extends BaseResponse {
    public VerifyInfo data;

    public VerifyInfo getData() {
        return data;
    }

    public class VerifyInfo extends BaseRequest {
        public String verify;

        /**
         * The getter is named getCode yet reads the verify field.
         */
        public String getCode() {
            return verify;
        }
    }
}
