package com.taobao.drabelor.business.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Helpers of the recorder screens. */
public class ScreenUtils {

    private static final String PREFERENCES = "drabelor_screen";
    private static final String KEY_FIRST_INSTALL_SEEN = "first_install_seen";

    /** True the first time it is asked after the app is installed; every later call answers false. */
    public static boolean firstInstall(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_FIRST_INSTALL_SEEN, false)) {
            return false;
        }
        preferences.edit().putBoolean(KEY_FIRST_INSTALL_SEEN, true).apply();
        return true;
    }
}
