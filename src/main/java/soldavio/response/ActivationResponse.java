/*
 * Response whose data carries one activation string, read through getData and then getActivation.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class ActivationResponse extends BaseResponse {
    public ActivationData data;

    public ActivationData getData() {
        return data;
    }

    public class ActivationData extends BaseRequest {
        public String activation;

        public String getActivation() {
            return activation;
        }
    }
}
