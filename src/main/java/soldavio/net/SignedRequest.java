/*
 * Reply model with a timestamp and two signature strings, sign and vsign.
 */
package soldavio.net;

/**
 * 带签名的Model
 * <br/>
 */

public class SignedRequest extends BaseModel {
    public String time;
    public String sign;
    public String vsign;

    public String getTime() {
        return time;
    }

    public String getVsign() {
        return vsign;
    }
}
