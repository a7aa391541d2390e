/*
 * Negative-button handler for the hotline dialog that only dismisses it; the fragment reference it
 * keeps is never read.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final MyQuanotoFragment fragment;

    DialogCancelListener(MyQuanotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
