/*
 * Runnable that reports a network failure to the callback's listener as error 100000 with a
 * localized message; it shares that code with the malformed-URL and server-error runnables, so
 * only the text tells them apart.
 */
package soldavio.role;

import soldavio.resource.ResourceStrings;

public class NetworkErrorRunnable implements Runnable {
    public final RoleSubmitCallback callback;

    public NetworkErrorRunnable(RoleSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            String errorMsg = ResourceStrings.getString(callback.context, "joy_string_tips_network_abnormal");
            callback.listener.onError(100000, errorMsg);
        }
    }
}
