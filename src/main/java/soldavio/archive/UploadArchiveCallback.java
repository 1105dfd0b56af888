/*
 * Reports the outcome of an archive upload to SdkHelper.archivesUploadListener; when that static
 * listener is null, the result is only logged. Success sends a localized message, and failure
 * sends the file path with the code and message.
 */
package soldavio.archive;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import soldavio.net.ResultCallback;
import soldavio.util.SdkHelper;

/**
 * 上传存档文件回调
 */
public final class UploadArchiveCallback implements ResultCallback<Void> {

    public final Activity activity;

    /**
     * Used only to name the file in error messages.
     */
    public final String filePath;

    public UploadArchiveCallback(Activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(Void result) {
        String successMsg = SdkHelper.getStringRes(activity, "joy_string_tips_upload_archive_file_success");
        SdkHelper.logDebug(successMsg);
        if (SdkHelper.archivesUploadListener != null) {
            SoldaVioSdkArchivesCallBackModel archivesModel = new SoldaVioSdkArchivesCallBackModel(successMsg);
            SdkHelper.archivesUploadListener.onSuccess(archivesModel);
        }
    }

    @Override
    public void onError(int code, String message) {
        // E.g. path /data/save.dat, code 2 and message "x" give "/data/save.dat code = 2 message =
        // x".
        String errorMsg = String.format("%s code = %s message = %s", filePath, code, message);
        SdkHelper.logError(errorMsg);
        if (SdkHelper.archivesUploadListener != null) {
            SoldaVioSdkArchivesCallBackModel archivesModel = new SoldaVioSdkArchivesCallBackModel(errorMsg);
            SdkHelper.archivesUploadListener.onFailure(archivesModel);
        }
    }

}
