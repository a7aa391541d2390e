/*
 * Closes whatever dialog it is attached to, on any button, without touching the web activity.
 */
package com.quanoto.spring.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final ActivityWebActivity activity;
}
