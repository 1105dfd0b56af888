/*
 * Request that adds a user id, a child name and an ID card number to the BaseRequest parameters
 * under the server keys rid, cname and idcard.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 用户相关的调用请求
 */
public final class RealNameRequest extends BaseRequest {

    public final String userId;
    public final String childName;
    public final String idCard;         // 身份证号ID

    public RealNameRequest(Context context, String userId, String childName, String idCard) {
        super(context);

        this.userId = userId;
        this.childName = childName;
        this.idCard = idCard;
    }

    @Override
    public RequestParams buildParams() {

        RequestParams params = super.buildParams();

        // Key rid carries userId here, as in UserIdRequest and RoleReportRequest.
        params.put("rid", userId);
        params.put("cname", childName);
        params.put("idcard", idCard);

        return params;
    }
}
