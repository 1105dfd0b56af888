/*
 * Real-name response whose data gives the adult flag, age, state, real name and ID number through
 * getters.
 */
package soldavio.response;

import soldavio.base.BaseRequest;
import soldavio.base.BaseResponse;

public class RealNameResponse extends BaseResponse {
    public RealNameInfo data;

    public RealNameInfo getData() {
        return data;
    }

    public class RealNameInfo extends BaseRequest {
        /** 是否是成年人*/
        public int adult;
        /** 玩家年龄*/
        public String age;
        /** 玩家状态*/
        public String state;

        /** 真实姓名*/
        public String cname;

        /** 身份证号*/
        public String idcard;

        /**
         * The adult flag is an int, unlike the other fields, which are strings.
         */
        public int getAdult() {
            return adult;
        }

        public String getAge() {
            return age;
        }

        /**
         * Named getStatus though it returns the state field; likewise getRealName reads cname and
         * getIdCard reads idcard.
         */
        public String getStatus() {
            return state;
        }

        public String getRealName() {
            return cname;
        }

        public String getIdCard() {
            return idcard;
        }
    }
}
