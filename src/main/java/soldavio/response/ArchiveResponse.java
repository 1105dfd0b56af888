/*
 * Result of the cloud-archive file query: the shared result fields plus a download URL.
 */
package soldavio.response;

import soldavio.net.ApiResult;
import soldavio.net.BaseModel;

/**
 * 云存档文件查询返回信息
 */

public class ArchiveResponse extends ApiResult {
    public ArchiveInfo data;

    public ArchiveInfo getData() {
        return data;
    }

    /**
     * An inner class, not static, so each instance holds a reference to its ArchiveResponse.
     */
    public class ArchiveInfo extends BaseModel {
        public String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
