/*
 * Keeps one flag, whether the channel has been created, in private shared preferences named
 * push_settings, reached through AppContextHolder.context; one shared instance serves every
 * caller.
 */
package app.pushutil;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContextHolder;

/**
 * Push flags kept in the app's shared preferences.
 */
public final class PushSettings {

    private static final String PREFS_NAME = "push_settings";
    private static final String KEY_CHANNEL_CREATED = "channel_created";

    private static final PushSettings INSTANCE = new PushSettings();

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    public boolean isChannelCreated() {
        SharedPreferences prefs = getPrefs();
        return prefs != null && prefs.getBoolean(KEY_CHANNEL_CREATED, false);
    }

    public void setChannelCreated(boolean created) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_CHANNEL_CREATED, created).apply();
        }
    }

    /**
     * While AppContextHolder.context is null, isChannelCreated returns false and setChannelCreated
     * writes nothing, so the value is lost.
     */
    private SharedPreferences getPrefs() {
        Context context = AppContextHolder.context;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
