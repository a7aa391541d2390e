/*
 * Dismisses the dialog it is clicked in, whatever button index arrives, and leaves the
 * customer-service page open.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.DialogInterface;

/** Staying in the queue: the question closes. */
class CancelListener implements DialogInterface.OnClickListener {
    final CustomServiceActivity activity;

    CancelListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
