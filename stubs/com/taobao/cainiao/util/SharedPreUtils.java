// Stand-in for the Cainiao logistics SDK's key-value store (com.taobao.cainiao.util): the page's own
// preferences file, and one preferences file per JS module for the JS bridge's storage calls.
package com.taobao.cainiao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.cainiao.service.manager.CNServiceManager;

public final class SharedPreUtils {
    private static final String FILE = "cainiao_logistic_detail";
    private static SharedPreUtils sInstance;

    private SharedPreUtils() {
    }

    public static synchronized SharedPreUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreUtils();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        Context context = CNServiceManager.getInstance().getApplicationContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void saveStorage(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** An absent key reads as "" (callers append to the value and search it without a null check). */
    public String getStringStorage(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public boolean containsKey(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.contains(key);
    }

    public void removeStorage(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    public static String loadStorageForJs(Context context, String moduleName, String key) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE + "_js_" + moduleName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveStorageForJs(Context context, String moduleName, String key, String value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(FILE + "_js_" + moduleName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
