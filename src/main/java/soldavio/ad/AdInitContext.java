/*
 * Holds the Context, manager and optional init listener for AdInitCallback, which casts its target
 * to this class. A null listener means results are stored but not reported.
 */
package soldavio.ad;

import android.content.Context;

import com.soldavio.okjoysdk.ad.topon.SoldaVioTopOnAdManager;

public class AdInitContext implements AdInitTarget {

    public final Context context;
    public final SoldaVioTopOnAdManager manager;
    public final SoldaVioTopOnAdManager.InitOnListener callback;

    public AdInitContext (SoldaVioTopOnAdManager manager, SoldaVioTopOnAdManager.InitOnListener callback, Context context) {

        this.manager = manager;
        this.callback = callback;
        this.context = context;
    }
}
