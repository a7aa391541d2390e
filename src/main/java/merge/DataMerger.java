package merge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Copies one value into a template's data at a dotted path ("a.b", "list[2].title").
 */
public final class DataMerger {

    private DataMerger() {
    }

    /**
     * The value is sourceConstantData when that is given, else the value at sourcePath in
     * sourceData (all of sourceData when sourcePath is empty). It goes into target at targetPath
     * (missing objects on the way are created); an object merged onto an object adds its keys, any
     * other value replaces what was there. An empty targetPath merges an object into target itself.
     */
    public static void merge(JSONObject sourceData, String sourceConstantData, String sourcePath,
                             JSONObject target, String targetPath) {
        if (target == null) {
            return;
        }
        Object value;
        if (sourceConstantData != null) {
            value = sourceConstantData;
        } else if (TextUtils.isEmpty(sourcePath)) {
            value = sourceData;
        } else {
            value = get(sourceData, sourcePath);
        }
        if (TextUtils.isEmpty(targetPath)) {
            if (value instanceof JSONObject) {
                target.putAll((JSONObject) value);
            }
            return;
        }
        String[] keys = targetPath.split("\\.");
        Object container = target;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = child(container, keys[i]);
            if (next == null) {
                next = new JSONObject();
                if (!put(container, keys[i], next)) {
                    return;
                }
            }
            container = next;
        }
        String last = keys[keys.length - 1];
        Object old = child(container, last);
        if (old instanceof JSONObject && value instanceof JSONObject) {
            ((JSONObject) old).putAll((JSONObject) value);
        } else {
            put(container, last, value);
        }
    }

    /** The value at the dotted path; null when a step is missing. */
    public static Object get(Object data, String path) {
        Object current = data;
        for (String key : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            current = child(current, key);
        }
        return current;
    }

    /** key is a name, "name[i]" or "[i]". */
    private static Object child(Object container, String key) {
        int bracket = key.indexOf('[');
        Object current = container;
        String name = bracket < 0 ? key : key.substring(0, bracket);
        if (name.length() > 0) {
            current = current instanceof JSONObject ? ((JSONObject) current).get(name) : null;
        }
        while (bracket >= 0 && current != null) {
            int end = key.indexOf(']', bracket);
            if (end < 0) {
                return null;
            }
            int index = parseIndex(key.substring(bracket + 1, end));
            if (!(current instanceof JSONArray) || index < 0 || index >= ((JSONArray) current).size()) {
                return null;
            }
            current = ((JSONArray) current).get(index);
            bracket = key.indexOf('[', end);
        }
        return current;
    }

    private static boolean put(Object container, String key, Object value) {
        int bracket = key.lastIndexOf('[');
        if (bracket < 0) {
            if (container instanceof JSONObject) {
                ((JSONObject) container).put(key, value);
                return true;
            }
            return false;
        }
        Object parent = child(container, key.substring(0, bracket));
        int index = parseIndex(key.substring(bracket + 1, key.length() - 1));
        if (parent instanceof JSONArray && index >= 0 && index < ((JSONArray) parent).size()) {
            ((JSONArray) parent).set(index, value);
            return true;
        }
        return false;
    }

    private static int parseIndex(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
