/*
 * Dialog button handler for the brand screen that only dismisses the dialog; the held activity is
 * not used.
 */
package com.quanoto.spring.ui.activity;

import android.content.DialogInterface;

class BrandDialogDismissListener implements DialogInterface.OnClickListener {
    final BrandActivity activity;

    BrandDialogDismissListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
