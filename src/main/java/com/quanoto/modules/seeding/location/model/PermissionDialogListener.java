package com.quanoto.modules.seeding.location.model;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import shared.app.base.util.SettingsUtils;
import shared.app.permission.request.callback.PermissionDialogCallback;

public final class PermissionDialogListener implements PermissionDialogCallback {
    @Override
    public boolean onButtonClick(DialogFragment dialogFragment, View view, int which, String[] permissions) {
        // Only button 1 opens the app settings. A null view passes a null context.
        if (which == 1) {
            SettingsUtils.openAppSettings(view != null ? view.getContext() : null);
        }
        // Returns false for every button.
        return false;
    }
}
