/*
 * Maps payment outcomes to the pay popup's screens. A paid result shows success whatever
 * alipayResult holds, and both a failure and a user cancel show the pay-fail screen.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.service.PaymentService;

class PayPopWindowRequestListener implements PaymentService.PaymentResultListener {

	final PayPopWindowActivity activity;

	PayPopWindowRequestListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail() {
		activity.showPayFail();
	}

	@Override
	public void onCancel() {
		activity.showPayFail();
	}

	@Override
	public void onPaid(int alipayResult) {
		activity.showPaySuccess();
	}
}
