/*
 * Takes a parsed AddressResponse and finishes an archive fetch by reporting to the static
 * SdkHelper.archivesGetListener. With a non-empty address it either reports the address at once
 * or, when needDownload is set, creates the parent folder of localPath and starts an asynchronous
 * download into savePath. DownloadArchiveCallback reports the outcome of that download. An empty
 * address and any upstream error both become onFailure reports prefixed with title. Each listener
 * call is skipped when the listener is null.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import soldavio.net.ResultCallback;
import soldavio.response.AddressResponse;
import soldavio.util.SdkHelper;

/**
 * 存档下载地址获取
 */
public final class ArchiveDownloadHandler implements ResultCallback<AddressResponse> {

    /**
     * Chooses between downloading the file and only reporting its address.
     */
    public final boolean needDownload;

    /**
     * Only its parent folder is used here, to create the directory; the download itself is written
     * to savePath.
     */
    public final String localPath;

    public final Activity activity;

    /**
     * Destination handed to FileDownloadCallback, and later reported back as the file path.
     */
    public final String savePath;

    /**
     * Prefix for error messages, so the listener can tell which operation failed.
     */
    public final String title;

    public ArchiveDownloadHandler(boolean needDownload, String localPath, Activity activity, String savePath, String title) {
        this.needDownload = needDownload;
        this.localPath = localPath;
        this.activity = activity;
        this.savePath = savePath;
        this.title = title;
    }

    @Override
    public void onSuccess(AddressResponse result) {
        String address = result.data.address;
        if (!TextUtils.isEmpty(address)) {
            SdkHelper.logDebug("存档文件下载地址：" + address);
            if (needDownload) {
                //如果没有文件夹，就创建文件夹
                File folder = new File(localPath).getParentFile();
                if (!folder.exists()) {
                    SdkHelper.logDebug("存档文件下载，本地路径不存在，创建路径：" + folder);
                    // Also creates any missing ancestor folders, e.g. a and a/b for a/b/save.dat.
                    folder.mkdirs();
                }
                SdkHelper.logDebug("开始下载存档文件");
                // The request is enqueued, so this method returns before the file is written, and
                // the result arrives later on OkHttp's callback thread.
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url(address).build();
                // FileDownloadCallback writes the bytes to savePath and passes the result to
                // DownloadArchiveCallback, which keeps this handler to reach activity and
                // savePath.
                okHttpClient.newCall(request).enqueue(new FileDownloadCallback(new DownloadArchiveCallback(this, address), savePath));
            } else {
                SdkHelper.logDebug("无需下载存档文件");
                if (SdkHelper.archivesGetListener != null) {
                    String successMsg = SdkHelper.getStringRes(activity, "joy_string_tips_get_archive_file_success");
                    // Without a download, the model carries only the message and the address, with
                    // no file path.
                    SoldaVioSdkArchivesCallBackModel archivesModel = new SoldaVioSdkArchivesCallBackModel(successMsg, address);
                    SdkHelper.archivesGetListener.onSuccess(archivesModel);
                }
            }
        } else {
            // Joins title and the localized empty-address text with no separator between them.
            String errorMsg = String.format("%s%s", title, SdkHelper.getStringRes(activity, "joy_string_tips_download_address_is_empty"));
            SdkHelper.logError(errorMsg);
            if (SdkHelper.archivesGetListener != null) {
                SoldaVioSdkArchivesCallBackModel archivesModel = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SdkHelper.archivesGetListener.onFailure(archivesModel);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // E.g. title "Get archive", code 404 and message "Not Found" give "Get archive code = 404
        // message = Not Found".
        String errorMsg = String.format("%s code = %s message = %s", title, code, message);
        SdkHelper.logError(errorMsg);
        if (SdkHelper.archivesGetListener != null) {
            SoldaVioSdkArchivesCallBackModel archivesModel = new SoldaVioSdkArchivesCallBackModel(errorMsg);
            SdkHelper.archivesGetListener.onFailure(archivesModel);
        }
    }

}
