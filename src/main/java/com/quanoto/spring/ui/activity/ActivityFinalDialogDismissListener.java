/*
 * Dialog button handler for the final activity screen that only dismisses the dialog; the held
 * activity is not used.
 */
package com.quanoto.spring.ui.activity;

import android.content.DialogInterface;

class ActivityFinalDialogDismissListener implements DialogInterface.OnClickListener {
    final ActivityFinalActivity activity;

    ActivityFinalDialogDismissListener(ActivityFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
