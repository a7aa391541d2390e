// Stand-in for the Taobao AbilityKit SDK's key-path helper (com.taobao.android.abilitykit.utils):
// reads and writes a value in a JSON object under a dotted key path ("a.b.c": the key "c" of the
// object at "a.b"). Written from its callers (the local storage ability's store).
package com.taobao.android.abilitykit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class KeyPathUtils {

    private KeyPathUtils() {
    }

    /** The value under the path; null when the path or any object on it is missing. */
    public static Object getValue(String keyPath, JSONObject data) {
        if (TextUtils.isEmpty(keyPath) || data == null) {
            return null;
        }
        String[] keys = keyPath.split("\\.");
        Object current = data;
        for (String key : keys) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    /**
     * Puts the value under the path, making the objects on it that are missing; a null value
     * removes the key. False when nothing could be written (no path or data, or a value on the
     * path that is no object).
     */
    @SuppressWarnings("unchecked")
    public static boolean setValue(String keyPath, JSONObject data, Object value) {
        if (TextUtils.isEmpty(keyPath) || data == null) {
            return false;
        }
        String[] keys = keyPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = current.get(keys[i]);
            if (next == null) {
                if (value == null) {
                    return true;
                }
                next = new JSONObject();
                current.put(keys[i], next);
            } else if (!(next instanceof Map)) {
                return false;
            }
            current = (Map<String, Object>) next;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            current.remove(last);
        } else {
            current.put(last, value);
        }
        return true;
    }
}
