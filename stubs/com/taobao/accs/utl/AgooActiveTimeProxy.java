// Stand-in for the Agoo push SDK (com.taobao.agoo / com.taobao.accs / org.android.agoo), a push
// channel of the maker. No channel connects: nothing registers, nothing is reported.
// Keeps the app's last active time, in the SDK's own preferences.
package com.taobao.accs.utl;

import android.content.Context;

public final class AgooActiveTimeProxy {

    private static final String PREFS = "agoo_active_time";
    private static final String KEY = "last_active_time";

    private AgooActiveTimeProxy() {
    }

    public static void saveLastActiveTime(Context context, long time) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY, time).apply();
        }
    }

    public static long getLastActiveTime(Context context) {
        return context == null ? 0L : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY, 0L);
    }
}
