/*
 * Adds a typed data payload to a StatusResponse; its inner class holds price and status strings
 * and passes null upward.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class PriceResponse extends StatusResponse {

    public PriceData data;

    public class PriceData extends DatabaseHelper {
        public String price;
        public String status;

        protected PriceData() {
            super(null);
        }
    }

}
