/*
 * Adds a typed data payload to a StatusResponse; its inner class carries info and show strings and
 * passes null upward.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class InfoResponse extends StatusResponse {

    public InfoData data;

    public class InfoData extends DatabaseHelper {
        public String info;
        public String show;

        protected InfoData() {
            super(null);
        }
    }


}
