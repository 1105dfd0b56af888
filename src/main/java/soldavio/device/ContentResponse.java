/*
 * Adds a typed data payload to a StatusResponse; its inner class carries a single content string
 * and passes null upward.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class ContentResponse extends StatusResponse {

    public ContentData data;

    public class ContentData extends DatabaseHelper {
        public String content;

        protected ContentData() {
            super(null);
        }
    }

}
