/*
 * Holds arbitrary values in one static HashMap shared process-wide; getOrDefault casts unchecked
 * and treats a missing key and a stored null alike.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class GlobalStore {
    public static Map<String, Object> cache = new HashMap<String, Object>();

    public static <T> T getOrDefault(String key, T defaultValue) {
        T ret = (T) cache.get(key);
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    public static void put(String key, Object value) {
        cache.put(key, value);
    }
}
