/*
 * Stores the chosen payment method's id and name on PayPopWindowActivity and flags it as selected.
 */
package com.quanoto.spring.ui.pay;

class PaymentSelectListener implements PayMethodSelector.PayMethodCallback {

	final PayPopWindowActivity activity;

	PaymentSelectListener(PayPopWindowActivity instance) {
		activity = instance;
	}

	// region 接口实现

	@Override
	public void onPayMethodSelected(int id, String name, int position) {
		activity.pendingShowLoading = true;
		activity.payWaySelected = true;
		activity.payWay = id;
		activity.payWayName = name;
		// Unlike the address and coupon pickers, this always reopens the layer at position, then
		// refreshes the pay-way view and submit button.
		activity.popState = 1;
		activity.openFloatLayer(position);
		activity.refreshPayWayView();
		activity.updateSubmitButton();
	}

	// endregion

}
