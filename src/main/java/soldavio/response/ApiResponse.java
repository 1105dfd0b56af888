package soldavio.response;

/**
 * 只带一段内容（data.content）的返回，如客服信息，数据见 ContentResponse
 */
public class ApiResponse extends ContentResponse {
}
