/*
 * Adds a typed data payload to a StatusResponse; its inner class holds a url and title, both
 * strings.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class TitleUrlResponse extends StatusResponse {

    public TitleUrlData data;

    public class TitleUrlData extends DatabaseHelper {
        public String url;
        public String title;

        protected TitleUrlData() {
            super(null);
        }
    }

}
