/*
 * When PaySuccessView's callback fires, the activity reopens its float layer with allPopLayout.
 */
package com.quanoto.spring.ui.pay;

/**
 * 支付成功浮层消失动作<br>
 * 来源：PaySuccessView<br>
 */
class PaySuccessListener implements PaySuccessView.PaySuccessCallback {

	final PayPopWindowActivity activity;

	PaySuccessListener(PayPopWindowActivity instance) {
		activity = instance;
	}
	
	// region 接口实现
	
	@Override
	public void onAction() {
		activity.openFloatLayer(activity.allPopLayout);
	}
	
	// endregion

}
