package app.util2;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    /**
     * A new map of the given key, value pairs, in order. A trailing key without a value is
     * dropped.
     */
    public static Map<String, String> of(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        if (keyValues == null) {
            return map;
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Adds the query values that every app request carries (platform 1 = Android, apiVersion 207,
     * the same fixed values the request headers carry); keys already in the map keep their values.
     * A null map is left alone.
     */
    public static void addCommonParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (!params.containsKey("platform")) {
            params.put("platform", "1");
        }
        if (!params.containsKey("apiVersion")) {
            params.put("apiVersion", "207");
        }
    }
}
