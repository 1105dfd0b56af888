/*
 * Posted to the handler when the request URL cannot be parsed. It reports failure code 100000 with
 * the localized interface-error text followed by "MalformedURLException".
 */
package soldavio.api;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

public class MalformedUrlTask implements Runnable {
    private final PostTask postTask;

    public MalformedUrlTask(PostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.callback != null) {
            String tips = SoldaVioResourcesUtil.getString(postTask.context,
                    "joy_string_tips_interface_error") + "MalformedURLException";
            postTask.callback.onFailure(100000, String.format("%s", tips));
        }
    }
}
