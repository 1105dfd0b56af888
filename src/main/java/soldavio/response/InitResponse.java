/*
 * Initialization response; its data exposes the status, status message, image URL and
 * anti-addiction flag through getters whose names differ from the raw fields.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class InitResponse extends BaseResponse {
    public InitInfo data;

    public InitInfo getData() {
        return data;
    }

    public class InitInfo extends BaseRequest {
        public String initstatus;
        public String initstatusmsg;
        public String sdkindeximage;
        public String isantiaddiction;

        /**
         * getStatus and getMessage read initstatus and initstatusmsg, and getImageUrl reads
         * sdkindeximage.
         */
        public String getStatus() {
            return initstatus;
        }

        public String getMessage() {
            return initstatusmsg;
        }

        public String getImageUrl() {
            return sdkindeximage;
        }

        public String getAntiAddiction() {
            return isantiaddiction;
        }
    }
}
