// Stand-in for the uri helpers of Taobao's Taopai video SDK (com.taobao.taopai.business.util):
// typed reads of a page uri's query parameters, with a default when one is missing or malformed.
package com.taobao.taopai.business.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class UriSupport {

    private UriSupport() {
    }

    private static String get(Uri uri, String key) {
        if (uri == null || key == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /** "true" or "1" (any case) is true; missing or anything else is false. */
    public static boolean parseBool(Uri uri, String key) {
        return parseBool(uri, key, false);
    }

    public static boolean parseBool(Uri uri, String key, boolean defaultValue) {
        String v = get(uri, key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** Like parseBool, but only "false" or "0" turn a true default off, and only "true"/"1" turn it on. */
    public static boolean parseBool2(Uri uri, String key, boolean defaultValue) {
        String v = get(uri, key);
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        return defaultValue;
    }

    public static int parseInt(Uri uri, String key, int defaultValue) {
        String v = get(uri, key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** An integer written in the given radix (2 for a bit mask such as "101"). */
    public static int parseInt(Uri uri, String key, int radix, int defaultValue) {
        String v = get(uri, key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(Uri uri, String key, long defaultValue) {
        String v = get(uri, key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A size written "WIDTHxHEIGHT" (or with '*' or ','), as {width, height}. */
    public static int[] parseSize(Uri uri, String key, int[] defaultValue) {
        String v = get(uri, key);
        if (TextUtils.isEmpty(v)) {
            return defaultValue;
        }
        String[] parts = v.trim().split("[xX*,]");
        if (parts.length != 2) {
            return defaultValue;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A comma-separated list; null when the parameter is missing or empty. */
    public static String[] parseTextArray(Uri uri, String key) {
        String v = get(uri, key);
        if (TextUtils.isEmpty(v)) {
            return null;
        }
        return v.split(",");
    }

    /** The parameter, or null when it is missing or empty. */
    public static String getNotEmptyQueryParameter(Uri uri, String key) {
        String v = get(uri, key);
        return TextUtils.isEmpty(v) ? null : v;
    }

    /** Every query parameter (the first value of each name). */
    public static Map<String, String> getParameters(Uri uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
