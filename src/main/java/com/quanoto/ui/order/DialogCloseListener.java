/*
 * Button handler for a CertificationActivity dialog that only dismisses the dialog and leaves the
 * activity as it is.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final CertificationActivity activity;

    DialogCloseListener(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
