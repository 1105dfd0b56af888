/*
 * Offers the archive operations callers use. It checks login state and arguments, calls
 * ArchiveApi, and reports each outcome to listeners held in SdkListeners. Both methods take the
 * game id from SdkConfig and the user id from SoldaVioCurrentUserManager, and they skip reporting
 * when the matching listener is null. downloadArchive chains two requests: getFile to learn the
 * archive's URL, then, if asked, downloadFile to save it locally. Listener calls that follow a
 * network result run on OkHttp's background thread, not the caller's thread.
 */
package soldavio.archive;

import android.app.Activity;
import android.text.TextUtils;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.user.SoldaVioCurrentUserManager;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

import java.io.File;

import soldavio.api.ValueCallback;
import soldavio.response.ArchiveResponse;
import soldavio.login.SdkConfig;
import soldavio.sdklistener.SdkListeners;

public class ArchiveManager {

    /**
     * 存档上传
     */
    public static void uploadArchive(final Activity activity, String filePath, String fileName) {
        // tipMsg prefixes every failure message here. "%s%s" joins it with the reason with no
        // separator between them.
        String tipMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_upload_archive_file_failed");

        // Checks run in order: login, empty path, then file existence. Only the first failing
        // check is reported.
        if (!SdkConfig.isLoggedIn) {
            String errorMsg = String.format(
                    "%s%s",
                    tipMsg,
                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_not_logged_in")
            );
            SoldaVioLogUtil.e(errorMsg);
            if (SdkListeners.archivesUploadFileListener != null) {
                SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SdkListeners.archivesUploadFileListener.onFailure(data);
            }
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            String errorMsg = String.format(
                    "%s%s",
                    tipMsg,
                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_file_path_cannot_be_empty")
            );
            SoldaVioLogUtil.e(errorMsg);
            if (SdkListeners.archivesUploadFileListener != null) {
                SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SdkListeners.archivesUploadFileListener.onFailure(data);
            }
            return;
        }

        // Existence is checked now, but the file is read later on a background thread when the
        // request is written.
        if (!new File(filePath).exists()) {
            String errorMsg = String.format(
                    "%s%s",
                    tipMsg,
                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_file_not_exist")
            );
            SoldaVioLogUtil.e(errorMsg);
            if (SdkListeners.archivesUploadFileListener != null) {
                SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SdkListeners.archivesUploadFileListener.onFailure(data);
            }
            return;
        }

        // An empty fileName falls back to the last path segment. For example,
        // "/sdcard/game/save1.dat" uploads as "save1.dat".
        if (TextUtils.isEmpty(fileName)) {
            fileName = new File(filePath).getName();
        }

        SoldaVioLogUtil.d(String.format("存档文件路径：%s", filePath));
        SoldaVioLogUtil.d(String.format("存档文件名称：%s", fileName));

        // This user id and SdkConfig.gameId are the pair that ArchiveApi signs and sends.
        String userId = SoldaVioCurrentUserManager.getUser(activity).getUserId();
        ArchiveApi.uploadFile(activity, SdkConfig.gameId, userId, filePath, fileName, new ValueCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                String resultMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_upload_archive_file_success");
                SoldaVioLogUtil.d(resultMsg);
                if (SdkListeners.archivesUploadFileListener != null) {
                    SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(resultMsg);
                    SdkListeners.archivesUploadFileListener.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String response) {
                // Produces, for example, "<tip> code = 100001 message = <text>". The code is
                // either an HTTP status, a server code, or 100000/100001 from ArchiveApi.
                String errorMsg = String.format("%s code = %s message = %s", tipMsg, errorCode, response);
                SoldaVioLogUtil.e(errorMsg);
                if (SdkListeners.archivesUploadFileListener != null) {
                    SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                    SdkListeners.archivesUploadFileListener.onFailure(data);
                }
            }
        });
    }

    /**
     * 存档下载
     */
    public static void downloadArchive(final Activity activity, final boolean isDownload, final String filePath) {
        String tipMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_get_archive_file_failed");

        if (!SdkConfig.isLoggedIn) {
            String errorMsg = String.format(
                    "%s%s",
                    tipMsg,
                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_not_logged_in")
            );
            SoldaVioLogUtil.e(errorMsg);
            if (SdkListeners.archivesGetFileListener != null) {
                SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SdkListeners.archivesGetFileListener.onFailure(data);
            }
            return;
        }

        // A path is required only when downloading, so passing null is allowed for a URL-only
        // request.
        if (isDownload && TextUtils.isEmpty(filePath)) {
            String errorMsg = String.format(
                    "%s%s",
                    tipMsg,
                    SoldaVioResourcesUtil.getString(activity, "joy_string_tips_file_path_cannot_be_empty")
            );
            SoldaVioLogUtil.e(errorMsg);
            if (SdkListeners.archivesGetFileListener != null) {
                SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                SdkListeners.archivesGetFileListener.onFailure(data);
            }
            return;
        }

        String userId = SoldaVioCurrentUserManager.getUser(activity).getUserId();
        ArchiveApi.getFile(activity, SdkConfig.gameId, userId, new ValueCallback<ArchiveResponse>() {
            @Override
            public void onSuccess(ArchiveResponse response) {
                // 文件下载地址
                final String fileUrl = response.getData().getDownloadUrl();
                // A server reply of code 1 with an empty URL still ends as a failure in the else
                // branch below.
                if (!TextUtils.isEmpty(fileUrl)) {
                    SoldaVioLogUtil.d("存档文件下载地址：" + fileUrl);

                    //根据调用方的选择，决定是否下载文件
                    if (isDownload) {
                        //本地文件的目标路径
                        File destParentFile = new File(filePath).getParentFile();
                        if (!destParentFile.exists()) {
                            SoldaVioLogUtil.d("存档文件下载，本地路径不存在，创建路径：" + destParentFile);
                            destParentFile.mkdirs();
                        }

                        SoldaVioLogUtil.d("开始下载存档文件");
                        ArchiveApi.downloadFile(
                                activity,
                                fileUrl,
                                filePath,
                                new ValueCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        SoldaVioLogUtil.d("下载存档文件成功");
                                        if (SdkListeners.archivesGetFileListener != null) {
                                            String resultMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_download_archive_file_success");
                                            // The download success carries the message, the remote
                                            // URL and the local path. The no-download branch omits
                                            // the path.
                                            SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(resultMsg, fileUrl);
                                            data.setFilePath(filePath);
                                            SdkListeners.archivesGetFileListener.onSuccess(data);
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode, String response) {
                                        // Download failures use their own prefix instead of
                                        // tipMsg, so callers can tell a failed file transfer from
                                        // a failed URL lookup.
                                        String errorMsg = String.format(
                                                "%s code = %s message = %s",
                                                SoldaVioResourcesUtil.getString(activity, "joy_string_tips_download_archive_file_failed"),
                                                errorCode,
                                                response
                                        );
                                        SoldaVioLogUtil.e(errorMsg);
                                        if (SdkListeners.archivesGetFileListener != null) {
                                            SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                                            SdkListeners.archivesGetFileListener.onFailure(data);
                                        }
                                    }
                                }
                        );
                    } else {
                        SoldaVioLogUtil.d("无需下载存档文件");

                        // Reports success with the URL only. The caller decides what to do with
                        // it.
                        if (SdkListeners.archivesGetFileListener != null) {
                            String resultMsg = SoldaVioResourcesUtil.getString(activity, "joy_string_tips_get_archive_file_success");
                            SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(resultMsg, fileUrl);
                            SdkListeners.archivesGetFileListener.onSuccess(data);
                        }
                    }
                } else {
                    String errorMsg = String.format(
                            "%s%s",
                            tipMsg,
                            SoldaVioResourcesUtil.getString(activity, "joy_string_tips_download_address_is_empty")
                    );
                    SoldaVioLogUtil.e(errorMsg);
                    if (SdkListeners.archivesGetFileListener != null) {
                        SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                        SdkListeners.archivesGetFileListener.onFailure(data);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String response) {
                // Covers failures of the getFile step itself: network errors, empty body, HTTP
                // status, or a server code other than 1.
                String errorMsg = String.format("%s code = %s message = %s", tipMsg, errorCode, response);
                SoldaVioLogUtil.e(errorMsg);
                if (SdkListeners.archivesGetFileListener != null) {
                    SoldaVioSdkArchivesCallBackModel data = new SoldaVioSdkArchivesCallBackModel(errorMsg);
                    SdkListeners.archivesGetFileListener.onFailure(data);
                }
            }
        });
    }
}
