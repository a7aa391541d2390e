/*
 * Close button of the pay fail view. It acts only when a callback is set, and with no callback
 * nothing is logged or called. A close event is logged only while SessionState.getToken() is the
 * repay float layer; onRetry is then always called.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class RepayClickListener implements View.OnClickListener {

	final PayFailView payFailView;

	RepayClickListener(PayFailView view) {
		payFailView = view;
	}

	@Override
	public void onClick(View v) {
		if (payFailView.callback != null) {
			// Each branch checks both the source page and the layer; the cart purchase branch logs
			// under its own category with no params.
			if (SessionState.getSecret().equals("首页")
					&& SessionState.getToken().equals("重新支付浮层")) {
				payFailView.trackRetryEvent(true, "关闭");
			}
			if (SessionState.getSecret().equals("商品详情页")
					&& SessionState.getToken().equals("重新支付浮层")) {
				payFailView.trackRetryEvent(false, "关闭");
			}
			if (SessionState.getSecret().equals("购物车购买")
					&& SessionState.getToken().equals("重新支付浮层")) {
				SessionState
						.trackEventWithParams(
								"购物车购买",
								"重新支付浮层", "关闭",
								null);
			}
			payFailView.callback.onRetry();
		}
	}

}
