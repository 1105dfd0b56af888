/*
 * Adds a typed data payload to a StatusResponse; its inner class holds six strings: two app ids,
 * iscopyright, agetype, and a taptap client id and token.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class ThirdPartyResponse extends StatusResponse {

    public ThirdPartyData data;

    public class ThirdPartyData extends DatabaseHelper {
        public String qqappid;
        public String wxappid;
        public String iscopyright;
        public String agetype;
        public String taptapclientid;
        public String taptapclienttoken;

        protected ThirdPartyData() {
            super(null);
        }
    }

}
