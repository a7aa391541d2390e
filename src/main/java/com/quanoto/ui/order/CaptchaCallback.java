/*
 * Handles the reply to a captcha request for a CaptchaDialog. Both outcomes call the dialog's
 * bindButtons. An error first logs its code and message under the CaptchaDialog tag and shows the
 * captcha failure toast.
 */
package com.quanoto.ui.order;

import android.util.Log;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import app.util.ToastUtils;

class CaptchaCallback implements ApiClient.ApiCallback {
    final CaptchaDialog dialog;

    CaptchaCallback(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        Log.d("CaptchaDialog", "error code=" + errorCode + ",msg=" + errorMessage);
        ToastUtils.showToastOnUiThread(dialog.context, dialog.context.getString(R.string.captcah_fail));
        dialog.bindButtons();
    }

    @Override
    public void onSuccess(org.json.JSONObject data) {
        dialog.bindButtons();
    }
}
