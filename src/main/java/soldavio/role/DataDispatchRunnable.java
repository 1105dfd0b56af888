/*
 * Runnable that hands a response string to the listener held by a RoleSubmitCallback. Non-empty
 * text goes to onSuccess; null or empty text becomes error 100002 with a localized message. It
 * does nothing when no listener is set.
 */
package soldavio.role;

import android.text.TextUtils;

import soldavio.resource.ResourceStrings;

public class DataDispatchRunnable implements Runnable {
    public final RoleSubmitCallback callback;
    public final String message;

    public DataDispatchRunnable(RoleSubmitCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(message)) {

            if (callback.listener != null) {
                callback.listener.onSuccess(message);
            }

        } else {

            if (callback.listener != null) {
                // The error text is looked up through the callback's own context.
                String errorMsg = ResourceStrings.getString(callback.context, "joy_string_tips_response_data_convert_failed");
                callback.listener.onError(100002, errorMsg);
            }
        }
    }
}
