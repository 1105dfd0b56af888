package soldavio.archive;

import java.util.List;

import soldavio.activation2.BaseModel;

public class AppConfig extends BaseModel {

    public String appId;
    public String appKey;
    public String type;
    public List<ArchiveManager> advPlacementModelList;

    public List<ArchiveManager> getAdvPlacementModelList() {
        return advPlacementModelList;
    }

    public void setAdvPlacementModelList(List<ArchiveManager> advPlacementModelList) {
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
