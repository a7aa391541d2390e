/*
 * Index-change listener that PayMethodView sets on its adapter. Each time the selected row
 * changes, it reports the adapter's current pay type and name and the view's selectType to the
 * callback.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.ui.IndexCallback;

class PayMethodSelectListener implements IndexCallback {

	final PayMethodView payMethodView;

	PayMethodSelectListener(PayMethodView payMethodView) {
		this.payMethodView = payMethodView;
	}

	@Override
	public void onIndexChanged(int index) {
		// With no callback registered, a selection change is silently dropped.
		if (payMethodView.callback != null) {
			payMethodView.callback.onPayMethodSelected(
					payMethodView.adapter.getPayType(),
					payMethodView.adapter.getPayName(), payMethodView.selectType);
		}
	}
}
