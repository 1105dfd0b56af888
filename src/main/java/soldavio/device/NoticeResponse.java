/*
 * Adds a typed data payload to a StatusResponse; its inner class holds a hasnotice string and the
 * content string.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class NoticeResponse extends StatusResponse {

    public NoticeData data;

    public class NoticeData extends DatabaseHelper {

        public String hasnotice;
        public String content;

        protected NoticeData() {
            super(null);
        }

    }

}
