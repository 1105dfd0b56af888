/*
 * Delivers a 200 response on the handler's thread. A non-empty body goes to onSuccess. A null or
 * empty body becomes a failure with code 100002 and the localized data-conversion-failed text.
 */
package soldavio.api;

import android.text.TextUtils;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

public class ResponseTask implements Runnable {
    private final PostTask postTask;
    private final String responseText;

    public ResponseTask(PostTask postTask, String response) {
        this.postTask = postTask;
        this.responseText = response;
    }

    @Override
    public void run() {
        // A read error makes readStream return an empty string, so it ends up here as the 100002
        // failure, not as a network error.
        if (!TextUtils.isEmpty(responseText)) {
            if (postTask.callback != null) {
                postTask.callback.onSuccess(responseText);
            }
        } else {
            if (postTask.callback != null) {
                String errorTip = SoldaVioResourcesUtil.getString(postTask.context, "joy_string_tips_response_data_convert_failed");
                postTask.callback.onFailure(100002, errorTip);
            }
        }
    }
}
