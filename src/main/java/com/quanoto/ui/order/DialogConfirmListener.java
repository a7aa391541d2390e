/*
 * Confirm handler for a CaptchaDialog. It calls the dialog's clearListeners first and then
 * requestCaptcha.
 */
package com.quanoto.ui.order;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
    final CaptchaDialog dialog;

    DialogConfirmListener(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clearListeners();
        dialog.requestCaptcha();
    }
}
