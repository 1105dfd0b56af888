/*
 * Adds rid and five role fields, read from a SoldaVioSdkRoleModel, to the device parameters from
 * DeviceInfoBuilder. getRoleUrl picks the report URL from the model's scene.
 */
package soldavio.net;

import android.content.Context;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.device.DeviceInfoBuilder;
import soldavio.device.ParamMap;

public final class RoleReportRequest extends DeviceInfoBuilder {

    /**
     * Must be non-null, because buildParams and getRoleUrl both call its getters.
     */
    public final SoldaVioSdkRoleModel roleModel;

    public final String rid;

    public RoleReportRequest(Context context, SoldaVioSdkRoleModel roleModel, String rid) {
        super(context);
        this.roleModel = roleModel;
        this.rid = rid;
    }

    @Override
    public ParamMap buildParams() {
        ParamMap paramMap = super.buildParams();
        paramMap.putIfNotEmpty("rid", rid);
        // Each role value is read from the model at build time, so later changes to the model show
        // up in the next build.
        paramMap.putIfNotEmpty("roleid", roleModel.getRoleId());
        paramMap.putIfNotEmpty("rolename", roleModel.getRoleName());
        paramMap.putIfNotEmpty("rolelevel", roleModel.getRoleLevel());
        paramMap.putIfNotEmpty("serverid", roleModel.getServerId());
        paramMap.putIfNotEmpty("viplevel", roleModel.getVipLevel());
        return paramMap;
    }

    /**
     * Compares the scene case-sensitively, with the literal first so a null scene is handled.
     * "create" and "login" get their own actions, and any other value falls back to the level
     * action; e.g. "Login" gets the level URL.
     */
    public String getRoleUrl() {
        if ("create".equals(roleModel.getScene())) {
            return "https://sdk.platform.example/common/?ct=role&ac=create";
        } else if ("login".equals(roleModel.getScene())) {
            return "https://sdk.platform.example/common/?ct=role&ac=login";
        } else {
            return "https://sdk.platform.example/common/?ct=role&ac=level";
        }
    }

}
