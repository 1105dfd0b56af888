/*
 * Adds a typed data payload to a StatusResponse; its inner class holds phone, age, token, rid,
 * isnew and username as strings.
 */
package soldavio.device;

import soldavio.database.DatabaseHelper;
import soldavio.database.StatusResponse;

public class UserResponse extends StatusResponse {

    public UserData data;

    public class UserData extends DatabaseHelper {
        public String phone;
        public String age;
        public String token;
        public String rid;
        public String isnew;
        public String username;

        protected UserData() {
            super(null);
        }
    }


}
