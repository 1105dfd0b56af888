/*
 * Request that reports a role: it adds the user id, five fields read from a SoldaVioSdkRoleModel,
 * and point and ext to the BaseRequest parameters; the id and the role fields are each optional,
 * while point and ext are always put.
 */
package soldavio.request;

import android.content.Context;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 用户相关的调用请求
 */
public final class RoleReportRequest extends BaseRequest {

    public final String userId;
    public final SoldaVioSdkRoleModel roleModel;    // 角色模型
    public final String point;
    public final String ext;

    public RoleReportRequest(Context context, String userId, SoldaVioSdkRoleModel roleModel, String point, String ext) {
        super(context);

        this.userId = userId;
        this.roleModel = roleModel;
        this.point = point;
        this.ext = ext;
    }

    @Override
    public RequestParams buildParams() {

        RequestParams params = super.buildParams();

        // Skipped for a null or empty id, so rid is absent rather than blank.
        if (!TextUtils.isEmpty(userId)) {
            params.put("rid", userId);
        }
        // Without a model none of roleid, rolename, rolelevel, serverid or viplevel is added.
        if (roleModel != null) {
            params.put("roleid", roleModel.getRoleId());
            params.put("rolename", roleModel.getRoleName());
            params.put("rolelevel", roleModel.getRoleLevel());
            params.put("serverid", roleModel.getServerId());
            params.put("viplevel", roleModel.getVipLevel());
        }
        params.put("point", point);
        params.put("ext", ext);
        return params;
    }
}
