/*
 * Dialog button that dismisses the dialog first and then leaves the CertificationActivity through
 * onBackPressed, so the dialog is not left attached to a closing activity.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class ExitDialogBackListener implements DialogInterface.OnClickListener {
    final CertificationActivity activity;

    ExitDialogBackListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
