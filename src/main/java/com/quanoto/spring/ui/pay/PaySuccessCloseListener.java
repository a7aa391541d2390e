/*
 * On a close tap, logs one tracking event chosen by the purchase source, then notifies
 * PaySuccessView's callback.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

/**
 * 支付成功弹框关闭按钮<br>
 * 来源：PaySuccessView<br>
 */
class PaySuccessCloseListener implements View.OnClickListener {

	final PaySuccessView view;

	PaySuccessCloseListener(PaySuccessView instance) {
		view = instance;
	}
	
	// region 接口实现
	
	@Override
	public void onClick(View v) {
		// Unlike the continue-shopping and view-order buttons, each event here also needs
		// SessionState.getToken() to equal the success-layer label. When it does not, nothing is
		// logged, but the callback still runs.
		if (SessionState.getSecret().equals("首页") && SessionState.getToken().equals("支付成功浮层")) {
			view.trackPaySuccessEvent(true, "关闭", "首页");
		}
		if (SessionState.getSecret().equals("商品详情页") && SessionState.getToken().equals("支付成功浮层")) {
			view.trackPaySuccessEvent(false, "关闭", null);
		}
		if (SessionState.getSecret().equals("购物车购买") && SessionState.getToken().equals("支付成功浮层")) {
			SessionState.trackEventWithParams("购物车购买", "支付成功浮层", "关闭", null);
		}
		if (SessionState.getSecret().equals("首页评价") && SessionState.getToken().equals("支付成功浮层")) {
			view.trackPaySuccessEvent(true, "关闭", "首页评价");
		}
		if (SessionState.getSecret().equals("商品评价") && SessionState.getToken().equals("支付成功浮层")) {
			view.trackPaySuccessEvent(true, "关闭", "商品评价");
		}
		// Runs whether or not an event was logged.
		view.notifyCallback();
	}
	
	// endregion

}
