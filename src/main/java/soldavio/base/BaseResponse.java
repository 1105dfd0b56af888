package soldavio.base;

import soldavio.net.ApiResult;

/**
 * 服务器返回的基类：code、msg 见 ApiResult，data 由子类声明
 */
public class BaseResponse extends ApiResult {
}
