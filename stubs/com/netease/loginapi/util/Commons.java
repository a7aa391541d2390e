// Stand-in for the URS SDK's helpers (com.netease.loginapi.util) that its pages call: number parsing and
// reading a "k=v&k2=v2" query into an object whose fields carry @SerializedKey names.
package com.netease.loginapi.util;

import com.netease.loginapi.annotation.SerializedKey;

import java.lang.reflect.Field;

public final class Commons {
    private Commons() {
    }

    public static int asInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Fields take the value of the key they name; int fields are parsed, unknown keys skipped. */
    public static <T> T fromUrlQuery(String query, Class<T> type) {
        T result;
        try {
            result = type.newInstance();
        } catch (Exception e) {
            return null;
        }
        if (query == null) {
            return result;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            for (Field field : type.getDeclaredFields()) {
                SerializedKey name = field.getAnnotation(SerializedKey.class);
                if (name == null || !name.value().equals(key)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    if (field.getType() == int.class) {
                        field.setInt(result, asInt(value, 0));
                    } else if (field.getType() == String.class) {
                        field.set(result, value);
                    }
                } catch (IllegalAccessException ignored) {
                    // a final field keeps its value
                }
            }
        }
        return result;
    }
}
