/*
 * After the initial activation request succeeds, records activation for the current game. The game
 * ID is read and passed through SoldaVioHelper.encryptAes. The same result is written both to an
 * internal file and to an external path, each built by FilePaths from that ID. An empty or null
 * game ID skips both writes, and a failed request is only logged with its code and message.
 */
package soldavio.activate;

import android.app.Activity;
import android.text.TextUtils;

import soldavio.net.ResultCallback;
import soldavio.storage.FilePaths;
import soldavio.util.SoldaVioHelper;

public final class ActivateSuccessCallback implements ResultCallback<Void> {

    public final Activity activity;

    @Override
    public void onSuccess(Void responseData) {
        SoldaVioHelper.logDebug("初始化激活成功");

        Activity activity = this.activity;

        // 获得游戏ID
        String gameId = SoldaVioHelper.getGameId(activity);
        if (!TextUtils.isEmpty(gameId)) {
            // 获得激活文件名
            String fileName = FilePaths.getActiveFileName(gameId);
            // 获得激活文件路径
            String filePath = FilePaths.getActiveFilePath(activity, gameId);

            SoldaVioHelper.logDebug(fileName);
            SoldaVioHelper.logDebug(filePath);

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
        // Nothing is written on failure.
        SoldaVioHelper.logError("初始化激活失败，code = " + code
                + " message = " + message);
    }

    public ActivateSuccessCallback(Activity activity) {
        this.activity = activity;
    }
}
