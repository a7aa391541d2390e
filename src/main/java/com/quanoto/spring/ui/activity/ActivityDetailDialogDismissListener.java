/*
 * Dialog button handler for the detail screen that only dismisses the dialog; the click does not
 * use the held activity.
 */
package com.quanoto.spring.ui.activity;

import android.content.DialogInterface;

class ActivityDetailDialogDismissListener implements DialogInterface.OnClickListener {
    final ActivityDetailActivity activity;

    ActivityDetailDialogDismissListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
