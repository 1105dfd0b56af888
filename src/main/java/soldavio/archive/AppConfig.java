/*
 * Holds app-level settings parsed as a BaseModel: an app id, key and type string, plus a list of
 * ad placement models. All four are public fields. This class declares no getter for appKey, so it
 * can only be read through the field.
 */
package soldavio.archive;

import com.soldavio.okjoysdk.ad.model.SoldaVioAdPlacementModel;

import java.util.List;

import soldavio.net.BaseModel;

public class AppConfig extends BaseModel {

    public String appId;
    public String appKey;
    public String type;
    public List<SoldaVioAdPlacementModel> advPlacementModelList;

    public List<SoldaVioAdPlacementModel> getAdvPlacementModelList() {
        return advPlacementModelList;
    }

    public void setAdvPlacementModelList(List<SoldaVioAdPlacementModel> advPlacementModelList) {
        this.advPlacementModelList = advPlacementModelList;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
