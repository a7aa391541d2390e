package com.quanoto.modules.speed;

import java.util.concurrent.ConcurrentHashMap;

import app.util.PreferenceUtils;

/**
 * Objects built ahead of the home page at start (the inflated home view, the dynamic manager, the
 * home response) kept in memory until the home page takes them.
 *
 * The cache is used only while {@link #enabled} is on (the "home speed" switch, kept in the
 * preferences under {@link #PREF_ENABLE}). {@link #get(String)} hands an object out once and
 * forgets it, since a prebuilt view can have one parent only; {@link #getValue(String)} reads
 * without taking.
 */
public final class HomeCacheValue {

    public static final String PREF_ENABLE = "home_speed_enable";

    /** The inflated home view (a View). */
    public static final String HOME_VIEW_KEY = "home_view";
    /** The dynamic manager of the home tabs (a DynamicManagerHolder). */
    public static final String DYNAMIC_MANAGER_KEY = "dynamic_manager";
    /** The home response model read at start. */
    public static final String KEY_HOME_RESPONSE = "home_response";
    /** The Tangram home's inflated view (a View) and its response read at start (a HomeResponseModel). */
    public static final String DX_CACHE_KEY = "home_dynamic_view";
    public static final String HOME_CACHE_KEY = "home_dynamic_response";

    public static volatile boolean enabled = readEnabled();

    private static final ConcurrentHashMap<String, Object> sValues = new ConcurrentHashMap<>();

    private HomeCacheValue() {
    }

    private static boolean readEnabled() {
        try {
            return PreferenceUtils.getBoolean(PREF_ENABLE, false);
        } catch (Throwable t) {
            // The preferences are not reachable before the application context is set.
            return false;
        }
    }

    /** Turns the cache on or off; off also drops what it holds. Kept for the next start. */
    public static void enable(boolean enable) {
        enabled = enable;
        if (!enable) {
            clear();
        }
        try {
            PreferenceUtils.putBoolean(PREF_ENABLE, enable);
        } catch (Throwable ignored) {
        }
    }

    public static boolean isSpeedEnabled() {
        return enabled;
    }

    public static boolean isSpeedUpEnabled() {
        return enabled;
    }

    /** Stores a value under the key; null removes the key. Nothing is stored while disabled. */
    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sValues.remove(key);
        } else if (enabled) {
            sValues.put(key, value);
        }
    }

    /** Takes the value out: a second call gives null. */
    public static Object get(String key) {
        return key == null ? null : sValues.remove(key);
    }

    /** Reads the value and leaves it in place. */
    public static Object getValue(String key) {
        return key == null ? null : sValues.get(key);
    }

    public static void clear() {
        sValues.clear();
    }
}
