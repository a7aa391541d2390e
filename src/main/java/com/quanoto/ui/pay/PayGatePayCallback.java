/*
 * Receives payment outcomes for the payment choice screen. A paid order moves on to the success
 * screen with the pay way chosen in the view. A failure or a cancel keeps the screen open and
 * retitles the view to invite a retry.
 */
package com.quanoto.ui.pay;

import com.quanoto.R;
import com.quanoto.spring.service.PaymentService;

class PayGatePayCallback implements PaymentService.PaymentResultListener {
    final PayGateActivity activity;

    PayGatePayCallback(PayGateActivity payGateActivity) {
        activity = payGateActivity;
    }

    @Override
    public void onFail() {
        activity.payFailView.setTitle(activity.getString(R.string.pay_fail_try_again));
    }

    @Override
    public void onPaid(int cartGoodsNum) {
        //成功付款
        activity.startPaySuccess(activity.payFailView.getmPayWay());
    }

    @Override
    public void onCancel() {
        activity.payFailView.setTitle(activity.getString(R.string.pay_fail_try_again));
    }
}
