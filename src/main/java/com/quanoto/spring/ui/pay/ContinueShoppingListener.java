/*
 * On a continue-shopping tap, logs one tracking event chosen by the purchase source in
 * SessionState.getSecret(), then notifies PaySuccessView's callback.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

/**
 * 支付成功弹框继续购物按钮<br>
 * 来源：PaySuccessView<br>
 * 用途：继续购物<br>
 * 规则：1.统计埋点，首页 -> 立即购买 -> 支付成功浮层 -> 继续购物；2.通知回调<br>
 */
class ContinueShoppingListener implements View.OnClickListener {
	final PaySuccessView view;

	ContinueShoppingListener(PaySuccessView instance) {
		view = instance;
	}
	
	// region 接口实现
	
	/**
	 * 保存埋点信息，通知回调
	 */
	@Override
	public void onClick(View v) {
		// The checks compare against distinct literals, so at most one event is logged. The
		// product-detail source is the only one passing false with no label, and the cart source
		// logs straight through SessionState.
		if (SessionState.getSecret().equals("首页")) {
			view.trackPaySuccessEvent(true, "继续购物", "首页");
		}
		if (SessionState.getSecret().equals("商品详情页")) {
			view.trackPaySuccessEvent(false, "继续购物", null);
		}
		if (SessionState.getSecret().equals("购物车购买")) {
			SessionState.trackEventWithParams("购物车购买","支付成功浮层", "继续购物",null);
		}
		if (SessionState.getSecret().equals("首页评价")) {
			view.trackPaySuccessEvent(true, "继续购物", "首页评价");
		}
		if (SessionState.getSecret().equals("商品评价")) {
			view.trackPaySuccessEvent(true, "继续购物", "商品评价");
		}
		// Runs whatever the source, even when no event matched.
		view.notifyCallback();
	}
	
	// endregion

}
