package soldavio.response;

/**
 * 登录、注册、第三方登录等接口的返回，数据见 LoginResponse
 */
public class AccountLoginResponse extends LoginResponse {
}
