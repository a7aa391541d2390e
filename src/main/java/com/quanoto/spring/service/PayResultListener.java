/*
 * Turns the outcome of an Alipay PayTask into PaymentService actions. A failure shows a toast and
 * tells the service's listener of a cancel. A reported success is sorted further by its result
 * code.
 */
package com.quanoto.spring.service;

import android.content.Context;

import com.alipay.android.app.pay.PayTask;
import app.util.ToastUtils;

final class PayResultListener implements PayTask.OnPayListener {
    private final PaymentService paymentService;

    PayResultListener(final PaymentService service) {
        paymentService = service;
    }

    @Override
    public void onPayFailed(final Context ctx,
                            final String code,
                            final String msg,
                            final String originJson) {
        ToastUtils.showToastOnUiThread(paymentService.activity, "支付失败");
        paymentService.listener.onCancel();
    }

    @Override
    public void onPaySuccess(final Context ctx,
                             final String code,
                             final String msg,
                             final String originJson) {
        // Only code 9000 reports status 5 to the PaymentService. 8000 does nothing, and any other
        // code is handled like onPayFailed. equals is called on code, so it must not be null.
        if (code.equals("9000")) {
            paymentService.notifyStatus(5);
        } else if (code.equals("8000")) {
            // 8000 时不提示
        } else {
            ToastUtils.showToastOnUiThread(paymentService.activity, "支付失败");
            paymentService.listener.onCancel();
        }
    }
}
