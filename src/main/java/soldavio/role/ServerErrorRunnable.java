/*
 * Runnable that reports a server-side failure to the callback's listener as error 100000,
 * appending the numeric code to the localized interface-error text; code 500, for example, gives
 * that text followed directly by "500".
 */
package soldavio.role;

import soldavio.resource.ResourceStrings;

public class ServerErrorRunnable implements Runnable {
    public final RoleSubmitCallback callback;
    /**
     * The server's code appears only inside the message text, while the listener always receives
     * 100000.
     */
    public final int code;

    public ServerErrorRunnable(RoleSubmitCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            String errorMsg = String.format("%s%s",
                    ResourceStrings.getString(callback.context, "joy_string_tips_interface_error"), code);
            callback.listener.onError(100000, errorMsg);
        }
    }
}
