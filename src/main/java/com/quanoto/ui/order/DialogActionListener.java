/*
 * Button handler for the submit-fail dialog. For code -13 with an existing captcha dialog it shows
 * the captcha again, which clears the text and loads a new image. In every other case it dismisses
 * the dialog and, when finishOnClose is set, closes the activity.
 */
package com.quanoto.ui.order;

import android.content.DialogInterface;

class DialogActionListener implements DialogInterface.OnClickListener {
    final OrderConfirmActivity activity;
    final int code;
    final boolean finishOnClose;

    DialogActionListener(OrderConfirmActivity activity, int code,
            boolean finishOnClose) {
        this.activity = activity;
        this.code = code;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With code -13 the fail dialog is not dismissed here; only the captcha is brought back.
        if (code == -13 && activity.captchaDialog != null) {
            activity.captchaDialog.showWithCallback(activity);
        } else {
            dialog.dismiss();
            if (finishOnClose) {
                activity.finish();
            }
        }
    }
}
