/*
 * Confirm button of the pay method view. If a callback is set, it reports the adapter's current
 * pay type and name together with the view's selectType. It then logs a confirm event chosen by
 * the SessionState.getSecret() value.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class PayMethodConfirmListener implements View.OnClickListener {

	final PayMethodView payMethodView;

	PayMethodConfirmListener(PayMethodView payMethodView) {
		this.payMethodView = payMethodView;
	}

	@Override
	public void onClick(View v) {
		if (payMethodView.callback != null) {
			payMethodView.callback.onPayMethodSelected(
					payMethodView.adapter.getPayType(),
					payMethodView.adapter.getPayName(), payMethodView.selectType);
		}
		// These are distinct literals, so at most one branch runs. Home and both evaluation pages
		// log with the page name, the product detail page logs without it, and cart purchase logs
		// under its own category with no params.
		if (SessionState.getSecret().equals("首页")) {
			payMethodView.reportPayWayFloat(true, "首页");
		}
		if (SessionState.getSecret().equals("商品详情页")) {
			payMethodView.reportPayWayFloat(false, null);
		}
		if (SessionState.getSecret().equals("购物车购买")) {
			SessionState.trackEventWithParams("购物车购买",
					"选择支付方式浮层", "确认", null);
		}
		if (SessionState.getSecret().equals("首页评价")) {
			payMethodView.reportPayWayFloat(true, "首页评价");
		}
		if (SessionState.getSecret().equals("商品评价")) {
			payMethodView.reportPayWayFloat(true, "商品评价");
		}
	}
}
