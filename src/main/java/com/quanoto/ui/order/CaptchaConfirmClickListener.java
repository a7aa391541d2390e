/*
 * Checks and submits the text typed into a CaptchaDialog when its confirm button is tapped.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;

class CaptchaConfirmClickListener implements View.OnClickListener {

    final CaptchaDialog dialog;

    CaptchaConfirmClickListener(final CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String captcha = dialog.captchaText.getText().toString().trim();
        // Trimming first makes whitespace-only input count as blank, so it only gets a prompt
        // toast.
        if (StringUtils.isBlank(captcha)) {
            ToastUtils.showToastOnUiThread(dialog.context, dialog.context.getString(R.string.enter_captcah));
        } else {
            // With no callback set, valid input does nothing and the dialog stays open.
            if (dialog.callback != null) {
                dialog.clearListeners();
                dialog.callback.onSubmit(captcha);
                dialog.dismiss();
            }
        }
    }
}
