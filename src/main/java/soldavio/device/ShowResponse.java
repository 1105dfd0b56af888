/*
 * Adds a typed data payload to a StatusResponse; unlike most siblings, its inner class extends
 * DatabaseManager, holding clear, show and offline strings.
 */
package soldavio.device;

import soldavio.database.DatabaseManager;
import soldavio.database.StatusResponse;

public class ShowResponse extends StatusResponse {

    public ShowData data;

    public class ShowData extends DatabaseManager {
        public String clear;
        public String show;
        public String offline;

        protected ShowData() {
            super(null);
        }
    }
}
