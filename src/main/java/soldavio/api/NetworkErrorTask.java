/*
 * Posted to the handler on an I/O error during the request. It reports failure code 100000 with
 * only the localized network-abnormal text, leaving out the exception details.
 */
package soldavio.api;

import com.soldavio.okjoysdk.utils.mine.SoldaVioResourcesUtil;

public class NetworkErrorTask implements Runnable {
    private final PostTask postTask;

    public NetworkErrorTask(PostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        if (postTask.callback != null) {
            String tips = SoldaVioResourcesUtil.getString(postTask.context,"joy_string_tips_network_abnormal");
            postTask.callback.onFailure(100000, tips);
        }
    }
}
