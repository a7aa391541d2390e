/*
 * Closes the confirmation dialog and then finishes the customer-service activity, whichever button
 * index is reported.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.DialogInterface;

/** Leaving the queue confirmed: the page closes. */
class QuitListener implements DialogInterface.OnClickListener {
    final CustomServiceActivity activity;

    QuitListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
