/*
 * Status response whose data field holds one account's username, phone and rid in a nested holder.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class UserInfoResponse extends StatusResponse {
    public UserInfo data;

    public class UserInfo extends DatabaseHelper {
        protected UserInfo() {
            super(null);
        }

        public String username;
        public String phone;
        public String rid;
    }
}
