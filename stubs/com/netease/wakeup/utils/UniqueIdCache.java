// Stand-in for the NetEase wake-up SDK's cache of the device's unique id: kept in SharedPreferences.
package com.netease.wakeup.utils;

import android.content.Context;

public class UniqueIdCache {
    private static final String PREFS = "netease_wakeup_unique_id";
    private static final String KEY = "unique_id";

    public static String get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void save(Context context, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, id).apply();
    }
}
