/*
 * Handles the button press on the permission rationale dialog; choice 1 opens this app's system
 * settings page.
 */
package com.quanoto.modules.seeding.location.model;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.permission2.PermissionRationaleListener;
import settings.SettingsLauncher;

public final class PermissionDialogListener implements PermissionRationaleListener {
    @Override
    public boolean onRationaleAction(DialogFragment dialogFragment, View view, int which, String[] permissions) {
        // Any other choice does nothing, and the method returns false in every case.
        if (which == 1) {
            SettingsLauncher.openAppSettings(view != null ? view.getContext() : null);
        }
        return false;
    }
}
