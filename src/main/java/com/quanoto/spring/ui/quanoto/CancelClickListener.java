/*
 * Negative button of the exit dialog: it only dismisses the dialog and leaves the activity open.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final OnlineServiceWebActivity activity;

    CancelClickListener(OnlineServiceWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
