/*
 * Reports the end of an archive file download to SdkHelper.archivesGetListener. The activity and
 * the save path are read from the ArchiveDownloadHandler that started the download. Success
 * carries the address and the saved path; failure carries a localized prefix followed by the code
 * and message.
 */
package soldavio.archive;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import soldavio.net.ResultCallback;
import soldavio.util.SdkHelper;

/**
 * 下载存档文件回调
 */
public class DownloadArchiveCallback implements ResultCallback<Void> {

    /**
     * Supplies the activity for string lookup and savePath for the reported file.
     */
    public final ArchiveDownloadHandler downloader;

    public final String address;

    public DownloadArchiveCallback(ArchiveDownloadHandler downloader, String address) {
        this.downloader = downloader;
        this.address = address;
    }

    @Override
    public void onSuccess(Void result) {
        SdkHelper.logDebug("下载存档文件成功");
        if (SdkHelper.archivesGetListener != null) {
            String successMsg = SdkHelper.getStringRes(downloader.activity, "joy_string_tips_download_archive_file_success");
            SoldaVioSdkArchivesCallBackModel archivesModel = new SoldaVioSdkArchivesCallBackModel(successMsg, address);
            // Sets the file path, which the address-only report in ArchiveDownloadHandler leaves
            // out.
            archivesModel.setFilePath(downloader.savePath);
            SdkHelper.archivesGetListener.onSuccess(archivesModel);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Code 100000 here comes from a transport or write failure in FileDownloadCallback; any
        // other code is an HTTP status.
        String errorMsg = String.format("%s code = %s message = %s", SdkHelper.getStringRes(downloader.activity, "joy_string_tips_download_archive_file_failed"), code, message);
        SdkHelper.logError(errorMsg);
        if (SdkHelper.archivesGetListener != null) {
            SoldaVioSdkArchivesCallBackModel archivesModel = new SoldaVioSdkArchivesCallBackModel(errorMsg);
            SdkHelper.archivesGetListener.onFailure(archivesModel);
        }
    }

}
