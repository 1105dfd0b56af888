/*
 * Records a successful registration report. On success the game ID is encrypted and saved under a
 * file name and an external path that FilePaths builds from both the game ID and userName, once in
 * internal storage and once externally. An empty game ID skips saving, and a failure is only
 * logged.
 */
package soldavio.activate;

import android.app.Activity;
import android.text.TextUtils;

import soldavio.net.ResultCallback;
import soldavio.storage.FilePaths;
import soldavio.util.SoldaVioHelper;

public final class RegisterReportCallback implements ResultCallback<Void> {

    public final Activity activity;
    /**
     * Used only to build the file name and path; the saved data holds the encrypted game ID, not
     * the name.
     */
    public final String userName;

    @Override
    public void onSuccess(Void responseData) {
        SoldaVioHelper.logDebug("用户注册上报成功");

        Activity activity = this.activity;

        // 获得游戏ID
        String gameId = SoldaVioHelper.getGameId(activity);

        String userName = this.userName;

        // Only the game ID is checked; userName goes to FilePaths as given, even when null or
        // empty.
        if (!TextUtils.isEmpty(gameId)) {
            // 获得注册上报激活文件名
            String fileName = FilePaths.getRegisterReportFileName(gameId, userName);
            // 获得注册上报激活文件路径
            String filePath = FilePaths.getRegisterReportFilePath(activity, gameId, userName);

            // 加密保存
            String data = SoldaVioHelper.encryptAes(gameId);
            // 内部存储
            SoldaVioHelper.saveInternalFile(activity, fileName, data);
            // 外部存储
            SoldaVioHelper.saveExternalFile(activity, filePath, data);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SoldaVioHelper.logError("用户注册上报失败，code = " + code
                + " message = " + message);
    }

    public RegisterReportCallback(Activity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }
}
