/*
 * Response whose data gives the anti-addiction state: an int adult flag, the player's age and a
 * state string.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

/** 防沉迷状态
 *
 */

public class AdultStateResponse extends BaseResponse {
    public AdultStateInfo data;
    public class AdultStateInfo extends BaseRequest {
        /** 是否是成年人*/
        public int adult;
        /** 玩家年龄*/
        public String age;
        /** 玩家状态*/
        public String state;
    }
}
