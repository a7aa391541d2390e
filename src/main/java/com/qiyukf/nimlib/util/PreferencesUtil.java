/*
 * Writes single values to SharedPreferences, each through its own editor, and funnels every write
 * through one method that applies or commits by platform level.
 */
package com.qiyukf.nimlib.util;

import android.content.SharedPreferences;
import android.os.Build;

public class PreferencesUtil {

    /**
     * Removes every key in the file through the same apply-or-commit path.
     */
    public static void clear(SharedPreferences pref) {
        commit(pref.edit().clear());
    }

    /**
     * From Gingerbread on, apply writes to disk in the background and reports no result; older
     * versions fall back to the blocking commit.
     */
    public static void commit(final SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void saveBoolean(SharedPreferences pref, String key, boolean value) {
        commit(pref.edit().putBoolean(key, value));
    }

    public static void saveInt(SharedPreferences pref, String key, int value) {
        commit(pref.edit().putInt(key, value));
    }

    public static void saveLong(SharedPreferences pref, String key, long value) {
        commit(pref.edit().putLong(key, value));
    }

    public static void saveString(SharedPreferences pref, String key, String value) {
        commit(pref.edit().putString(key, value));
    }

}
