// Stand-in for the NetEase Insight AR SDK's settings store (com.netease.insightar.utils.NPreferences):
// the SDK's values (token, secret, ...) kept in the app's SharedPreferences file "insight_ar_settings".
package com.netease.insightar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContextHolder;

public final class NPreferences {
    private static final NPreferences INSTANCE = new NPreferences();

    private NPreferences() {
    }

    public static NPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getAppContext().getSharedPreferences("insight_ar_settings", Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when none is stored. */
    public String getSettingItem(String key) {
        return preferences().getString(key, "");
    }
}
