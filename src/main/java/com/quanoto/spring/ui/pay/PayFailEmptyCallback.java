/*
 * Payment result listener for the pay fail view that does nothing on any outcome, so passing it
 * leaves the view unchanged whether the payment is paid, fails or is cancelled.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.service.PaymentService;

class PayFailEmptyCallback implements PaymentService.PaymentResultListener {

	final PayFailView payFailView;

	PayFailEmptyCallback(PayFailView view) {
		payFailView = view;
	}

	@Override
	public void onPaid(int alipayResult) {
	}

	@Override
	public void onFail() {
	}

	@Override
	public void onCancel() {
	}
}
