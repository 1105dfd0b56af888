package soldavio.ad;

import android.content.Context;

/**
 * Holds what AdInitCallback needs: the manager to update, the listener to notify, and the context
 * for ATSDK.init.
 */
public class AdInitContext implements AdInitTarget {

    public final Context context;
    public final AdManager manager;
    public final AdManager.AdManagerListener callback;

    public AdInitContext (AdManager manager, AdManager.AdManagerListener callback, Context context) {

        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }
}
