package soldavio.base;

import soldavio.net.BaseModel;

/**
 * 返回数据（data）的基类
 */
public class RequestParams extends BaseModel {
}
