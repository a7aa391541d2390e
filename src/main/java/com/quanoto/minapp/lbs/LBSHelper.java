package com.quanoto.minapp.lbs;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.util.AppContextHolder;
import app.util.PreferenceUtils;

/**
 * The location rules of the mini-app entry page: the system permission, the user's agreement to hand the
 * location to the store mini app, and the agreement dialog that is shown once.
 */
public final class LBSHelper {

    /** Set when the user has agreed to hand the location to the store mini app. */
    static final String KEY_AGREED = "lbs_location_agreed";
    static final String KEY_DIALOG_SHOWN = "lbs_location_dialog_shown";

    private LBSHelper() {
    }

    public static boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(AppContextHolder.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAgreedLocation() {
        return PreferenceUtils.getBoolean(KEY_AGREED, false);
    }

    public static boolean shouldShowLocationDialog() {
        return !PreferenceUtils.getBoolean(KEY_DIALOG_SHOWN, false);
    }

    public static void markLocationDialogShown() {
        PreferenceUtils.saveBoolean(KEY_DIALOG_SHOWN, true);
    }
}
