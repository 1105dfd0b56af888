/*
 * Common JSON reply shape: a numeric code, a message and a state string.
 */
package soldavio.net;

/**
 * 请求返回Model
 * <br/>
 */

public class ApiResult extends BaseModel {
    public int code;
    public String msg;
    public String state;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
