/*
 * Answers the payment request made by PayFailView. Either way it binds the pay button again, since
 * clicking removed the listener, and a failure also switches the title to try-again.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.R;
import com.quanoto.spring.helper.ResponseCallbacks;

/**
 * 支付请求回调
 */
final class PayWayRequestCallback implements ResponseCallbacks.ResultCallback {

	final PayFailView payFailView;

	PayWayRequestCallback(PayFailView payFailView) {
		this.payFailView = payFailView;
	}

	@Override
	public void onFailure(int errCode, String errMsg) {
		payFailView.bindPayButton();
		payFailView.setTitle(payFailView.activity.getString(R.string.pay_fail_try_again));
	}

	@Override
	public void onSuccess(Object t) {
		payFailView.bindPayButton();
	}
}
