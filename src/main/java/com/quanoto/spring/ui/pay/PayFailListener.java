/*
 * When PayFailView's callback fires, the activity reopens its float layer with allPopLayout.
 */
package com.quanoto.spring.ui.pay;

/**
 * 支付失败浮层消失动作<br>
 * 来源：PayFailView<br>
 */
class PayFailListener implements PayFailView.PayFailCallback {

	final PayPopWindowActivity activity;

	PayFailListener(PayPopWindowActivity instance) {
		activity = instance;
	}
	
	// region 接口实现
	
	@Override
	public void onAction() {
		activity.openFloatLayer(activity.allPopLayout);
	}
	
	// endregion
}
