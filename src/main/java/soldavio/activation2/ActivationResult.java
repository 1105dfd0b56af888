/*
 * Plain data holder for an activation reply, with code, message and state fields.
 */
package soldavio.activation2;

public class ActivationResult extends BaseModel {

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
