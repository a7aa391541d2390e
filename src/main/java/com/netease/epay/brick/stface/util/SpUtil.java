/*
 * Reads and writes booleans, strings and ints in one private SharedPreferences file named
 * "epaysdk_config". Writes use apply, so the in-memory value changes at once while the disk write
 * is queued. With a null context, writes do nothing and reads return the given default.
 * LicenseUtil reads its license update time through readString.
 */
package com.netease.epay.brick.stface.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String CONFIG_NAME = "epaysdk_config";

    public static void saveBoolean(Context context, String name, boolean value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(name, value);
            editor.apply();
        }
    }

    /**
     * The parameter named value is the default, returned when the context is null or the key is
     * absent.
     */
    public static boolean readBoolean(Context context, String name, boolean value) {
        if (context == null) {
            return value;
        } else {
            // A key stored with a different type makes SharedPreferences throw ClassCastException
            // here, so each key has to keep one type across all reads and writes.
            return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).getBoolean(name, value);
        }
    }

    public static void writeString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static String readString(Context context, String key, String value) {
        if (context == null) {
            return value;
        } else {
            return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).getString(key, value);
        }
    }

    public static void writeInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static int readInt(Context context, String key, int value) {
        if (context == null) {
            return value;
        } else {
            return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE).getInt(key, value);
        }
    }
}
