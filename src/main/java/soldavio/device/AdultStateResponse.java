/*
 * Adds a typed data payload to a StatusResponse; its inner class holds a state, an age string and
 * an integer adult flag.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class AdultStateResponse extends StatusResponse {

    public AdultStateData data;

    public class AdultStateData extends DatabaseHelper {
        public String state;
        public String age;
        public int adult;

        protected AdultStateData() {
            super(null);
        }

    }

}
