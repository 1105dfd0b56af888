/*
 * Adds a typed data payload to a StatusResponse; its inner class extends DatabaseManager and holds
 * offline, time and show strings.
 */
package soldavio.device;

import soldavio.database.DatabaseManager;
import soldavio.database.StatusResponse;

public class TimeResponse extends StatusResponse {

    public TimeData data;


    public class TimeData extends DatabaseManager {
        public String offline;
        public String time;
        public String show;

        protected TimeData() {
            super(null);
        }
    }

}
