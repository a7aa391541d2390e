package com.quanoto.modules.personalcenter.page.settings;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the night-mode switch of the settings page. The caller stores the choice under the
 * "nightMode" preference before calling.
 */
public final class NightModeUtils {

    private NightModeUtils() {
    }

    /**
     * Sets the app's night mode on or off: the default mode for AppCompat screens and, from
     * Android 12 on, the application night mode, which recreates the running screens.
     */
    public static void setNightMode(Activity activity, boolean isOpen) {
        AppCompatDelegate.setDefaultNightMode(isOpen ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        if (activity == null || Build.VERSION.SDK_INT < 31) {
            return;
        }
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            uiModeManager.setApplicationNightMode(isOpen ? UiModeManager.MODE_NIGHT_YES : UiModeManager.MODE_NIGHT_NO);
        }
    }
}
