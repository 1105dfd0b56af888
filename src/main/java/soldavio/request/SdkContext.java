/*
 * Holds one process-wide set of values: the current Activity, an ApiClient, an init flag, an app
 * id and a WeChat API handle.
 */
package soldavio.request;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class SdkContext {

    /**
     * INSTANCE is created when Holder is first loaded, so the shared object is built only on first
     * access.
     */
    public static class Holder {
        public static final SdkContext INSTANCE = new SdkContext();
    }

    public Activity activity;
    public ApiClient apiClient;
    public boolean initialized;
    public String appId;
    public IWXAPI wxApi;
}
