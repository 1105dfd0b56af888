package soldavio.response;

/**
 * 用户信息返回，数据见 AccountResponse
 */
public class UserInfoResponse extends AccountResponse {
}
