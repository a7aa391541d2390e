/*
 * Writes SharedPreferences entries: each save or clear method opens an editor, makes one change,
 * and hands the editor to commit, which picks the write mode by platform level.
 */
package com.qiyukf.basesdk.utils;

import android.content.SharedPreferences;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Preferences工具类。
 */
public class PreferencesUtil {

    static {
        ReportUtil.addClassCallTime(-2035524316);
    }

    /**
     * From Gingerbread on, apply() updates memory at once and writes to disk asynchronously with
     * no result. Earlier levels use the blocking commit(), and its boolean result is discarded.
     */
    public static void commit(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void clear(SharedPreferences preferences) {
        commit(preferences.edit().clear());
    }

    public static void saveString(SharedPreferences preferences, String key, String value) {
        commit(preferences.edit().putString(key, value));
    }

    public static void saveInt(SharedPreferences preferences, String key, int value) {
        commit(preferences.edit().putInt(key, value));
    }

    public static void saveLong(SharedPreferences preferences, String key, long value) {
        commit(preferences.edit().putLong(key, value));
    }

    public static void saveBoolean(SharedPreferences preferences, String key, boolean value) {
        commit(preferences.edit().putBoolean(key, value));
    }

}
