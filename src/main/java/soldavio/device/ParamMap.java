/*
 * HashMap of string request parameters that refuses to store null or empty values.
 */
package soldavio.device;

import android.text.TextUtils;

import java.util.HashMap;

public class ParamMap extends HashMap<String,String> {

    // empty values are not stored
    public String putIfNotEmpty(String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither is stored, and any existing
        // entry for the key is left unchanged.
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }
}
