/*
 * Handles the result of an archive lookup whose ArchiveResult carries a file URL, and reports the
 * outcome to the static DatabaseHelper.downloadCallback listener when one is set. With download
 * false, it reports success with the URL alone. With download true, it ensures the parent
 * directory of localPath exists, then downloads the URL to filePath and reports success with the
 * URL and filePath, or failure. An empty URL, a failed lookup or a failed download each become
 * onFailure, with a message built from the operation text or a localized tip.
 */
package soldavio.net;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import java.io.File;

import soldavio.archive.ArchiveResult;
import soldavio.db.DatabaseHelper;
import soldavio.role.Callback2;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public final class ArchiveDownloadCallback implements Callback2<ArchiveResult> {
    public final boolean download;
    public final String localPath;
    public final Activity activity;
    public final String filePath;
    public final String operation;

    public ArchiveDownloadCallback(boolean download, String localPath, Activity activity, String filePath, String operation) {
        this.download = download;
        this.localPath = localPath;
        this.activity = activity;
        this.filePath = filePath;
        this.operation = operation;
    }

    @Override
    public void onFail(int code, String message) {
        // Example: operation "Download", code 3 and message "x" give "Download code = 3 message =
        // x".
        String msg = String.format("%s code = %s message = %s", operation, code, message);
        Logger.error(msg);
        if (DatabaseHelper.downloadCallback != null) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg);
            DatabaseHelper.downloadCallback.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(ArchiveResult data) {
        final String url = data.getData().getUrl();
        if (!TextUtils.isEmpty(url)) {
            Logger.info("存档文件下载地址：" + url);
            if (download) {
                // Only the parent of localPath is created here; the downloaded file itself is
                // written to filePath by the call below.
                File file = new File(localPath);
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    Logger.info("存档文件下载，本地路径不存在，创建路径：" + parentFile);
                    parentFile.mkdirs();
                }
                Logger.info("开始下载存档文件");
                // The inner callback turns the download outcome into listener calls; its success
                // model carries both the URL and filePath.
                SignedRequest.downloadFile(activity, url, filePath, new Callback2<Void>() {
                    @Override
                    public void onFail(int code, String message) {
                        String msg1 = String.format("%s code = %s message = %s", ResourceStrings.getString(activity,
                                "joy_string_tips_download_archive_file_failed"), code, message);
                        Logger.error(msg1);
                        if (DatabaseHelper.downloadCallback != null) {
                            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg1);
                            DatabaseHelper.downloadCallback.onFailure(callBackModel);
                        }
                    }

                    @Override
                    public void onSuccess(Void data) {
                        Logger.info("下载存档文件成功");
                        if (DatabaseHelper.downloadCallback != null) {
                            String msg1 = ResourceStrings.getString(activity, "joy_string_tips_download_archive_file_success");
                            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg1, url);
                            callBackModel.setFilePath(filePath);
                            DatabaseHelper.downloadCallback.onSuccess(callBackModel);
                        }
                    }
                });
            } else {
                // Without a download, the success model carries the URL but no file path.
                Logger.info("无需下载存档文件");
                if (DatabaseHelper.downloadCallback != null) {
                    String msg1 = ResourceStrings.getString(activity, "joy_string_tips_get_archive_file_success");
                    SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg1, url);
                    DatabaseHelper.downloadCallback.onSuccess(callBackModel);
                }
            }
        } else {
            String msg = ResourceStrings.getString(activity, "joy_string_tips_download_address_is_empty");
            // The operation text and the tip are joined with no separator, so "Download" plus the
            // tip gives one run-on message.
            String msg1 = String.format("%s%s", operation, msg);
            Logger.error(msg1);
            if (DatabaseHelper.downloadCallback != null) {
                SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg1);
                DatabaseHelper.downloadCallback.onFailure(callBackModel);
            }
        }
    }
}
