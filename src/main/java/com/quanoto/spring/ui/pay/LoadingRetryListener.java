/*
 * Lets the loading view's refresh after a network error retry by asking the pay popup activity to
 * create the order again.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.common.widgets.LoadingView;

class LoadingRetryListener implements LoadingView.NetWrongRefreshListener {

	final PayPopWindowActivity activity;

	LoadingRetryListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.createOrder();
	}
}
