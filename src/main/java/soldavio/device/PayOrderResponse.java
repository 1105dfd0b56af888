package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class PayOrderResponse extends StatusResponse {

    public PayOrderData data;

    /**
     * Payload under data. price is a string here, like every other field.
     */
    public class PayOrderData extends DatabaseHelper {
        public String cno;
        public String paytype;
        public String price;
        public String url;

        protected PayOrderData() {
            super(null);
        }
    }

}
