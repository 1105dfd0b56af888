package soldavio.ad;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import soldavio.admodel.AdvPlacementModel;

/**
 * Subclassing TypeToken keeps ArrayList<AdvPlacementModel> available at runtime so Gson can build
 * the typed list. The constructor argument is unused.
 */
public class ArrayListTypeToken extends TypeToken<ArrayList<AdvPlacementModel>> {

    public ArrayListTypeToken (AdInitCallback callback) { }
}
