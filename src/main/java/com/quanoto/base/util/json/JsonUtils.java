/*
 * A null-safe front for fastjson: every parse or serialise call catches exceptions and answers
 * null, or an empty ArrayList for parseArray, so bad server text never throws to callers.
 * toJsonString and toJson delegate to toJSONString, and parse and fromJson delegate to the typed
 * parseObject, so each pair behaves alike.
 */
package com.quanoto.base.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON through fastjson, made safe: text that does not parse gives null (an empty list for
 * parseArray) instead of an exception, and a value that does not serialise gives null.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject parseObject(String text) {
        // Null or empty text returns null before fastjson is called.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.length() == 0 || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        if (text == null || text.length() == 0 || clazz == null) {
            // A new list each time, so callers may add to it.
            return new java.util.ArrayList<>();
        }
        try {
            List<T> list = JSON.parseArray(text, clazz);
            // fastjson can also answer null, which is turned into an empty list too.
            return list != null ? list : new java.util.ArrayList<T>();
        } catch (Exception e) {
            return new java.util.ArrayList<>();
        }
    }

    public static String toJSONString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No null check here, unlike toJSONString; a null object goes to fastjson as it is.
     */
    public static Object toJSON(Object object) {
        try {
            return JSON.toJSON(object);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return toJSONString(object);
    }

    public static String toJson(Object object) {
        return toJSONString(object);
    }

    public static <T> T parse(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }
}
