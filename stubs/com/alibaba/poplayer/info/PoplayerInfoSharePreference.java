// Stand-in for the PopLayer SDK's preference store (com.alibaba.poplayer.info.PoplayerInfoSharePreference):
// the incremental-config switch and its time limit, kept in the app's SharedPreferences.
package com.alibaba.poplayer.info;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.poplayer.PopLayer;

public final class PoplayerInfoSharePreference {

    private static final String FILE = "poplayer_info";
    private static final String KEY_INCREMENT_ENABLE = "increment_enable";
    private static final String KEY_INCREMENT_MAX_EFFECT_TIME = "increment_max_effect_time";

    private static boolean incrementEnable;
    private static long incrementMaxEffectTime;

    private PoplayerInfoSharePreference() {
    }

    private static SharedPreferences prefs() {
        PopLayer popLayer = PopLayer.getReference();
        Application app = popLayer == null ? null : popLayer.getApp();
        return app == null ? null : app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void updateIsIncrementEnable(boolean enable) {
        incrementEnable = enable;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_INCREMENT_ENABLE, enable).apply();
        }
    }

    public static boolean isIncrementEnable() {
        SharedPreferences sp = prefs();
        return sp == null ? incrementEnable : sp.getBoolean(KEY_INCREMENT_ENABLE, incrementEnable);
    }

    public static void setIncrementMaxEffectTime(long seconds) {
        incrementMaxEffectTime = seconds;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(KEY_INCREMENT_MAX_EFFECT_TIME, seconds).apply();
        }
    }

    public static long getIncrementMaxEffectTime() {
        SharedPreferences sp = prefs();
        return sp == null ? incrementMaxEffectTime : sp.getLong(KEY_INCREMENT_MAX_EFFECT_TIME, incrementMaxEffectTime);
    }
}
