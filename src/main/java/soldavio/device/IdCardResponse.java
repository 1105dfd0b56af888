/*
 * Adds a typed data payload to a StatusResponse, holding state, age, an integer adult flag, an
 * idcard string and cname.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class IdCardResponse extends StatusResponse {

    public IdCardData data;

    public class IdCardData extends DatabaseHelper {
        public String state;
        public String age;
        public int adult;
        public String idcard;
        public String cname;

        protected IdCardData() {
            super(null);
        }

    }
}
