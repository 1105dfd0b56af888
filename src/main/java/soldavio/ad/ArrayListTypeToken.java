package soldavio.ad;

import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.ad.model.SoldaVioAdPlacementModel;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps ArrayList<SoldaVioAdPlacementModel> available at runtime so Gson can
 * build the typed list. The constructor argument is unused.
 */
public class ArrayListTypeToken extends TypeToken<ArrayList<SoldaVioAdPlacementModel>> {

    public ArrayListTypeToken (AdInitCallback callback) { }
}
