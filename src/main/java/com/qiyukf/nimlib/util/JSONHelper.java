/*
 * Null-tolerant wrappers over the Android org.json classes that turn missing input and parse or
 * put failures into default values instead of exceptions. The readers return false, 0 or null when
 * the container is null and otherwise defer to the opt methods; the parsers return null for empty
 * or malformed text; the writers swallow every exception.
 */
package com.qiyukf.nimlib.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONHelper {

    /**
     * A null object gives false, and so does a missing key, through optBoolean.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.optBoolean(key);
    }

    /**
     * A null object gives 0, but optDouble on a missing key gives NaN, so callers cannot assume 0
     * means absent.
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optDouble(key);
    }

    public static int getInt(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optInt(key);
    }

    public static JSONArray getJSONArray(JSONArray jsonArray, int index) {
        return jsonArray == null ? null : jsonArray.optJSONArray(index);
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        return jsonArray == null ? null : jsonArray.optJSONObject(index);
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }

    public static long getLong(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optLong(key);
    }

    public static Object getObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.opt(key);
    }

    /**
     * Unlike the object overload below, a missing index here yields an empty string from
     * optString, not null.
     */
    public static String getString(JSONArray jsonArray, int index) {
        return jsonArray == null ? null : jsonArray.optString(index);
    }

    /**
     * Passing null as the fallback makes a missing key return null instead of the empty string.
     */
    public static String getString(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optString(key, null);
    }

    /**
     * Null or empty text returns null without attempting a parse, and malformed text also returns
     * null, so a null result does not say which happened.
     */
    public static JSONObject parse(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                return new JSONObject(jsonString);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same contract as parse, but expects a top-level array.
     */
    public static JSONArray parseArray(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                return new JSONArray(jsonString);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Any exception is caught, including the NullPointerException from a null array, so a failed
     * put is silent.
     */
    public static void put(JSONArray jsonArray, Object object) {
        try {
            jsonArray.put(object);
        } catch (Exception e) {
        }
    }

    public static void put(JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void put(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    /**
     * Because all exceptions are swallowed, a rejected value or null object leaves the JSON
     * unchanged with no signal to the caller.
     */
    public static void put(JSONObject jsonObject, String key, Object object) {
        try {
            jsonObject.put(key, object);
        } catch (Exception e) {
        }
    }

    public static void put(JSONObject jsonObject, String key, String string) {
        try {
            jsonObject.put(key, string);
        } catch (Exception e) {
        }
    }

}
