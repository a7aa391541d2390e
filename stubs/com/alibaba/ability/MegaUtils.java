// Stand-in for the ability framework's parameter helpers (com.alibaba.ability.MegaUtils): typed reads
// from the parameter maps that abilities receive, each falling back to the given default.
package com.alibaba.ability;

import java.util.Map;

public final class MegaUtils {

    private MegaUtils() {
    }

    /** The value under key as text (a non-text value by its toString); def when the map or value is missing. */
    public static String getStringValue(Map<String, ?> params, String key, String def) {
        Object value = params == null ? null : params.get(key);
        if (value == null) {
            return def;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    /** The value under key when it is a map; null otherwise. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapValue(Map<String, ?> params, String key) {
        Object value = params == null ? null : params.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /** The value under key as a float (numbers, or text that parses); def otherwise. */
    public static Float getFloatValue(Map<String, ?> params, String key, Float def) {
        Object value = params == null ? null : params.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
