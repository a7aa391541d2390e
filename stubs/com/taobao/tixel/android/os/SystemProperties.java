// Stand-in for a type of Taobao's Tixel media SDK (com.taobao.tixel.android.os), written from what the tree's
// callers and implementations use.
package com.taobao.tixel.android.os;

/** Reads a system property through the hidden android.os.SystemProperties; "" when it cannot. */
public final class SystemProperties {

    private SystemProperties() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return v == null ? defaultValue : v.toString();
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
