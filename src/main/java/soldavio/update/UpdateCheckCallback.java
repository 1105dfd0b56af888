package soldavio.update;

import android.app.Activity;

import com.soldavio.okjoysdk.api.apiInterface.SoldaVioSdkInterfaceImpl$InitTask$UpdateListener;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.net.ResultCallback;
import soldavio.response.UpdateResponse;
import soldavio.util.SoldaVioHelper;

public final class UpdateCheckCallback implements ResultCallback {

    public final Activity activity;

    public final UpdateCallback callback;

    public UpdateCheckCallback(Activity activity, UpdateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        UpdateResponse response = (UpdateResponse) object;
        if (response.data.isforceupdate.equals("1")) {
            SoldaVioHelper.logDebug("检查更新：需要更新");
            SoldaVioHelper.logDebug("thread == " + Thread.currentThread());
            String message =  response.data.content;
            SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(this.activity);
            dialog.buttonText = SoldaVioHelper.getStringRes(activity, "joy_string_btn_title_update");
            dialog.message = message;
            dialog.show();
            dialog.listener = new BrowserDownloadListener(this, response);

        } else {
            SoldaVioHelper.logDebug("检查更新：不需要更新");
            UpdateCallback updateCallback = this.callback;
            if (updateCallback != null) {
                ((SoldaVioSdkInterfaceImpl$InitTask$UpdateListener) updateCallback).onUpdateChecked();
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SoldaVioHelper.logError("获取更新信息失败：");
        SoldaVioHelper.logError("code = " + code);
        SoldaVioHelper.logError("message = " + message);
        UpdateCallback updateCallback = this.callback;
        if (updateCallback != null) {
            ((SoldaVioSdkInterfaceImpl$InitTask$UpdateListener) updateCallback).onUpdateChecked();
        }
    }
}
