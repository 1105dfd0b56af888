/*
 * Reports a game role to the server. The role's id, name, level, server id and VIP level come from
 * a SoldaVioSdkRoleModel and are sent with the rid. The model's scene picks one of three
 * endpoints.
 */
package soldavio.request;

import android.content.Context;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class RoleInfoRequest extends BaseRequest {

    public final SoldaVioSdkRoleModel model;
    public final String rid;

    public RoleInfoRequest(Context context, SoldaVioSdkRoleModel model, String rid) {
        super(context);
        this.model = model;
        this.rid = rid;
    }

    @Override
    public RequestParams buildParams() {
        // The model must not be null, since every getter is called on it here and in getUrl.
        RequestParams params = super.buildParams();

        params.put("rid", rid);
        params.put("roleid", model.getRoleId());
        params.put("rolename", model.getRoleName());
        params.put("rolelevel", model.getRoleLevel());
        params.put("serverid", model.getServerId());
        params.put("viplevel", model.getVipLevel());

        return params;
    }

    @Override
    public String getUrl() {
        // The string comparisons are null-safe. A scene of "create" or "login" picks its own
        // endpoint, and any other value, including null, falls through to the level endpoint.
        if ("create".equals(model.getScene())) {
            return "https://sdk.gamehub.example/common/?ct=role&ac=create";
        }

        if ("login".equals(model.getScene())) {
            return "https://sdk.gamehub.example/common/?ct=role&ac=login";
        }

        return "https://sdk.gamehub.example/common/?ct=role&ac=level";
    }
}
