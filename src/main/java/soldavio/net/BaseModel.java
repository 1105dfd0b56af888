package soldavio.net;

import java.io.Serializable;

/**
 * 服务器请求返回的BaseModel
 * <br/>
 */

public class BaseModel implements Serializable {
}
