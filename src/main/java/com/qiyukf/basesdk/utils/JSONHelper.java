/*
 * Null-tolerant wrappers over org.json. Getters return false, 0, 0.0 or null when the container is
 * null or the key is missing. Parse methods return null for empty or malformed text, and put
 * methods drop any exception the org.json call throws.
 */
package com.qiyukf.basesdk.utils;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理JSONObject和JSONArray的工具类。
 */
public final class JSONHelper {

    static {
        ReportUtil.addClassCallTime(2089435724);
    }

    public static boolean getBoolean(JSONObject jsonObject, String name) {
        return jsonObject != null && jsonObject.optBoolean(name);
    }

    public static int getInt(JSONObject jsonObject, String name) {
        return jsonObject == null ? 0 : jsonObject.optInt(name);
    }

    public static long getLong(JSONObject jsonObject, String name) {
        return jsonObject == null ? 0 : jsonObject.optLong(name);
    }

    public static double getDouble(JSONObject jsonObject, String name) {
        // org.json's optDouble yields NaN for a missing or non-numeric key, so 0.0 comes back only
        // when the object itself is null.
        return jsonObject == null ? 0.0 : jsonObject.optDouble(name);
    }

    public static String getString(JSONObject jsonObject, String name) {
        // Passing null as the fallback makes a missing key return null instead of the empty string
        // that optString(name) would give.
        return jsonObject == null ? null : jsonObject.optString(name, null);
    }

    public static Object getObject(JSONObject jsonObject, String name) {
        return jsonObject == null ? null : jsonObject.opt(name);
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String name) {
        return jsonObject == null ? null : jsonObject.optJSONObject(name);
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
        return jsonObject == null ? null : jsonObject.optJSONArray(name);
    }

    /**
     * Unlike the JSONObject version, this uses the one-argument optString, so a missing index
     * yields an empty string, not null.
     */
    public static String getString(JSONArray jsonArray, int index) {
        return jsonArray == null ? null : jsonArray.optString(index);
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        return jsonArray == null ? null : jsonArray.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONArray jsonArray, int index) {
        return jsonArray == null ? null : jsonArray.optJSONArray(index);
    }

    /**
     * TextUtils.isEmpty screens out null and "" before the constructor runs. Any parse error is
     * swallowed and also returns null, so callers cannot tell bad text from no text.
     */
    public static JSONObject parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? null : new JSONObject(value);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static JSONArray parseArray(String value) {
        try {
            return TextUtils.isEmpty(value) ? null : new JSONArray(value);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * A null object, or a value org.json rejects such as a NaN Double, throws inside the try and
     * is dropped, leaving the object unchanged.
     */
    public static void put(JSONObject jsonObject, String name, Object value) {
        try {
            jsonObject.put(name, value);
        } catch (Exception ignore) {
        }
    }

    public static void put(JSONObject jsonObject, String name, String value) {
        try {
            jsonObject.put(name, value);
        } catch (Exception ignore) {
        }
    }

    public static void put(JSONObject jsonObject, String name, int value) {
        try {
            jsonObject.put(name, value);
        } catch (Exception ignore) {
        }
    }

    public static void put(JSONObject jsonObject, String name, long value) {
        try {
            jsonObject.put(name, value);
        } catch (Exception ignore) {
        }
    }

    public static void put(JSONArray jsonArray, Object value) {
        try {
            jsonArray.put(value);
        } catch (Exception ignore) {
        }
    }

}
