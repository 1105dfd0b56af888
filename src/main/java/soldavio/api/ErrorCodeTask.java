/*
 * Runs on the handler's thread to report a non-200 HTTP status. It calls the request's callback
 * with failure code 100000 and the localized interface-error text followed by the status, for
 * example the text plus "404".
 */
package soldavio.api;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

public class ErrorCodeTask implements Runnable {
    private final PostTask postTask;
    private final int responseCode;

    public ErrorCodeTask(PostTask postTask, int responseCode) {
        this.postTask = postTask;
        this.responseCode = responseCode;
    }

    @Override
    public void run() {
        // With no callback there is no one to report to.
        if (postTask.callback != null) {

            String tips = SoldaVioResourcesUtil.getString(postTask.context, "joy_string_tips_interface_error") + responseCode;
            postTask.callback.onFailure(100000, String.format("%s", tips));
        }
    }
}
