/*
 * Login response whose data carries the token, user name, phone, user id, age, new-player flag,
 * time and vsign, all as strings with getters.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class LoginResponse extends BaseResponse {
	public LoginData data;

	public LoginData getData() {
		return data;
	}

	public class LoginData extends BaseRequest {
        public String token;
        public String username;
        public String phone;
        public String rid;
        public String age;
        public String isnew;
        public String time;
        public String vsign;
        /** TapTap 登录时由客户端填入 */
        public String tapopenid;

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * The user id comes from the rid field.
         */
        public String getUserId() {
            return rid;
        }

        public String getAge() {
            return age;
        }

        public String getIsNew() {
            return isnew;
        }

        public String getTime() {
            return time;
        }

        public String getVsign() {
            return vsign;
        }

        public String getTapOpenId() {
            return tapopenid;
        }

        /**
         * tapopenid is the one field with a setter, so it can be filled in on the client side.
         */
        public void setTapOpenId(String tapOpenId) {
            this.tapopenid = tapOpenId;
        }
	}
}
