/*
 * Handles the update-check reply. When the server's forced-update flag is "1", it shows a tips
 * dialog with the update text and attaches a BrowserDownloadListener. Any other flag value, or a
 * failed request, calls the UpdateCallback if one is set, so the caller can go on.
 */
package soldavio.update;

import android.app.Activity;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;
import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;
import com.soldavio.okjoysdk.view.dialog.SoldaVioCustomTipsDialog;

import soldavio.api.ValueCallback;
import soldavio.response.UpdateResponse;

public final class UpdateCheckCallback implements ValueCallback<UpdateResponse> {

    public final Activity activity;

    public final UpdateCallback callback;

    public UpdateCheckCallback(Activity activity, UpdateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UpdateResponse response) {
        // Only the exact string "1" counts as forced; any other value takes the else branch, and a
        // null flag would throw.
        if (response.data.isforceupdate.equals("1")) {
            SoldaVioLogUtil.d("检查更新：需要更新");
            SoldaVioLogUtil.d("thread == " + Thread.currentThread());
            String message =  response.data.content;
            SoldaVioCustomTipsDialog dialog = new SoldaVioCustomTipsDialog(this.activity);
            dialog.setSureText(SoldaVioResourcesUtil.getString(activity, "joy_string_btn_title_update"));
            dialog.setContent(message);
            dialog.show();
            // The listener is attached after show(); the UpdateCallback is not called on this
            // path.
            dialog.setListener(new BrowserDownloadListener(this, response));

        } else {
            SoldaVioLogUtil.d("检查更新：不需要更新");
            UpdateCallback updateCallback = this.callback;
            if (updateCallback != null) {
                updateCallback.onUpdateChecked();
            }
        }
    }

    /**
     * A failed check is treated like "no update needed", so a network error does not stop the
     * caller.
     */
    @Override
    public void onFail(int code, String message) {
        SoldaVioLogUtil.e("获取更新信息失败：");
        SoldaVioLogUtil.e("code = " + code);
        SoldaVioLogUtil.e("message = " + message);
        UpdateCallback updateCallback = this.callback;
        if (updateCallback != null) {
            updateCallback.onUpdateChecked();
        }
    }
}
