package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class LoginResponse extends BaseResponse {
	public LoginData data;
	public class LoginData extends BaseRequest {
        public String token;
        public String username;
        public String phone;
        public String rid;
        public String age;
        public String isnew;
	}
}
