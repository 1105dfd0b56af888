/*
 * Adds a typed data payload to a StatusResponse; its inner class carries a single verify string.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class VerifyResponse extends StatusResponse {

    public VerifyData data;

    public class VerifyData extends DatabaseHelper {
        public String verify;

        protected VerifyData() {
            super(null);
        }
    }
}
