/*
 * Adds a typed data payload to a StatusResponse; its inner class holds one address string and
 * passes null to its superclass constructor.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class AddressResponse extends StatusResponse {

    public AddressData data;

    public class AddressData extends DatabaseHelper {
        public String address;

        protected AddressData() {
            super(null);
        }
    }

}
