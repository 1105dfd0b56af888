/*
 * Follows the same flow as initial activation, but for login. On success the encrypted game ID is
 * saved under the login activation file name in internal storage and at the login activation path
 * on external storage, both taken from FilePaths. Nothing is written when the game ID is empty,
 * and failures are only logged with code and message.
 */
package soldavio.activate;

import android.app.Activity;
import android.text.TextUtils;

import soldavio.net.ResultCallback;
import soldavio.storage.FilePaths;
import soldavio.util.SoldaVioHelper;

public final class LoginActivateCallback implements ResultCallback<Void> {

    public final Activity activity;

    @Override
    public void onSuccess(Void responseData) {
        SoldaVioHelper.logDebug("登录激活成功");

        Activity activity = this.activity;

        // 获得游戏ID
        String gameId = SoldaVioHelper.getGameId(activity);
        // TextUtils.isEmpty covers both null and "", so either leaves no files.
        if (!TextUtils.isEmpty(gameId)) {
            // 获得登录激活文件名
            String fileName = FilePaths.getLoginActiveFileName(gameId);
            // 获得登录激活文件路径
            String filePath = FilePaths.getLoginActiveFilePath(activity, gameId);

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
        SoldaVioHelper.logError("登录激活失败，code = " + code
                + " message = " + message);
    }

    public LoginActivateCallback(Activity activity) {
        this.activity = activity;
    }
}
