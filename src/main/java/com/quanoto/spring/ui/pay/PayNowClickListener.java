/*
 * Pay-now button of the pay fail view. It detaches its own click listener, logs a retry event
 * chosen by the SessionState.getSecret() value, then requests the order info.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class PayNowClickListener implements View.OnClickListener {

	final PayFailView payFailView;

	PayNowClickListener(PayFailView view) {
		payFailView = view;
	}

	@Override
	public void onClick(View v) {
		// Cleared first so that a second tap cannot start another request while this one is
		// running.
		payFailView.payButton.setOnClickListener(null);
		if (SessionState.getSecret().equals("首页")) {
			payFailView.trackRetryEvent(true, "立即支付");
		}
		if (SessionState.getSecret().equals("商品详情页")) {
			payFailView.trackRetryEvent(false, "立即支付");
		}
		if (SessionState.getSecret().equals("购物车购买")) {
			SessionState.trackEventWithParams(
					"购物车购买",
					"重新支付浮层", "立即支付", null);
		}
		payFailView.getOrderInfo();
	}
}
