/*
 * Dismisses the CaptchaDialog, then calls its callback's onSelectionChanged when a callback is
 * set. With a null callback it only closes the dialog.
 */
package com.quanoto.ui.order;

import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final CaptchaDialog dialog;

    DialogDismissListener2(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onSelectionChanged();
        }
    }
}
