/*
 * Turns the outcome of an archive upload into calls on the static DatabaseHelper.uploadCallback
 * listener, when one is set. A failure carries the operation text with the code and message;
 * success carries a localized tip.
 */
package soldavio.net;

import android.app.Activity;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

import soldavio.db.DatabaseHelper;
import soldavio.role.Callback2;
import soldavio.util.Logger;
import soldavio.util.ResourceStrings;

public final class ArchiveUploadCallback implements Callback2<Void> {
    public final Activity activity;
    public final String operation;

    public ArchiveUploadCallback(Activity activity, String operation) {
        this.activity = activity;
        this.operation = operation;
    }

    @Override
    public void onFail(int code, String message) {
        // Uses the same format as the download path, for example "Upload code = 2 message =
        // timeout".
        String msg = String.format("%s code = %s message = %s", operation, code, message);
        Logger.error(msg);
        if (DatabaseHelper.uploadCallback != null) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg);
            DatabaseHelper.uploadCallback.onFailure(callBackModel);
        }
    }

    @Override
    public void onSuccess(Void data) {
        // The success tip is logged even when no listener is set.
        String msg = ResourceStrings.getString(activity, "joy_string_tips_upload_archive_file_success");
        Logger.info(msg);
        if (DatabaseHelper.uploadCallback != null) {
            SoldaVioSdkArchivesCallBackModel callBackModel = new SoldaVioSdkArchivesCallBackModel(msg);
            DatabaseHelper.uploadCallback.onSuccess(callBackModel);
        }
    }
}
