/*
 * Adds a typed data payload to a StatusResponse; its inner class holds isforceupdate, md5, url,
 * content and filesize, all strings.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class UpdateResponse extends StatusResponse {

    public UpdateData data;

    public class UpdateData extends DatabaseHelper {
        public String isforceupdate;
        public String md5;
        public String url;
        public String content;
        public String filesize;

        protected UpdateData() {
            super(null);
        }
    }

}
