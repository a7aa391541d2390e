/*
 * Dialog button handler that dismisses the dialog and then finishes the detail activity, closing
 * the screen from the dialog.
 */
package com.quanoto.spring.ui.activity;

import android.content.DialogInterface;

class ActivityDetailExitListener implements DialogInterface.OnClickListener {
    final ActivityDetailActivity activity;

    ActivityDetailExitListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
