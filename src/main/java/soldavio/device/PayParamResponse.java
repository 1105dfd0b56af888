/*
 * Adds a typed data payload to a StatusResponse; its inner class holds productid, param, price,
 * paytype and productname, all as strings.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class PayParamResponse extends StatusResponse {

    public PayParamData data;

    public class PayParamData extends DatabaseHelper {
        public String productid;
        public String param;
        public String price;
        public String paytype;
        public String productname;

        protected PayParamData() {
            super(null);
        }
    }

}
