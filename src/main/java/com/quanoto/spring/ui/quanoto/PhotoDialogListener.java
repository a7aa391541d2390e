package com.quanoto.spring.ui.quanoto;

import android.content.DialogInterface;

/** The picture choice of an upload: camera, album or cancel. */
class PhotoDialogListener implements DialogInterface.OnClickListener {
    final CustomServiceActivity activity;

    PhotoDialogListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CustomServiceActivity.onPhotoOptionSelected(activity, which);
    }
}
