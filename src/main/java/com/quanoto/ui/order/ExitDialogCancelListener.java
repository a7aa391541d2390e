/*
 * Dialog button that only dismisses the dialog, so the user stays on the CertificationActivity.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {
    final CertificationActivity activity;

    ExitDialogCancelListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
