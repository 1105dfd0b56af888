/*
 * Adds a typed data payload to a StatusResponse; its inner class holds four string fields,
 * initstatusmsg, initstatus, isantiaddiction and sdkindeximage.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class InitResponse extends StatusResponse {

    public InitData data;

    public class InitData extends DatabaseHelper {
        public String initstatusmsg;
        public String initstatus;
        public String isantiaddiction;
        public String sdkindeximage;

        protected InitData() {
            super(null);
        }
    }

}
