/*
 * OK-button handler for IdentifyDialog's message boxes; it closes the box it was clicked in, not
 * the identify dialog.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

/**
 * IdentifyDialog归属，实现了DialogInterface.OnClickListener
 */
class IdentifyDismissListener implements DialogInterface.OnClickListener {
    IdentifyDismissListener(IdentifyDialog identifyDialog) {
        dialog = identifyDialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    final IdentifyDialog dialog;
}
