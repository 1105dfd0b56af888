/*
 * Runnable that reports a malformed URL to the callback's listener as error 100000, with the
 * localized interface-error text followed directly by "MalformedURLException".
 */
package soldavio.role;

import soldavio.resource.ResourceStrings;

public class MalformedUrlRunnable implements Runnable {
    public final RoleSubmitCallback callback;

    public MalformedUrlRunnable(RoleSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            String errorMsg = String.format("%s%s",
                    ResourceStrings.getString(callback.context, "joy_string_tips_interface_error"), "MalformedURLException");
            callback.listener.onError(100000, errorMsg);
        }
    }
}
