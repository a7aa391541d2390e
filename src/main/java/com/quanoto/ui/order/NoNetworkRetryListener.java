/*
 * Retries loading a tab after a network failure. It shows the loading view, hides the no-network
 * panel and reselects the tab index fixed at construction.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.R;

class NoNetworkRetryListener implements View.OnClickListener {
	final int position;
	final OrderManagerActivity activity;

	NoNetworkRetryListener(OrderManagerActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.order_manager_no_network).setVisibility(View.GONE);
		// Reselecting the tab is what starts the new load; the loading view was made visible first
		// so it covers the wait.
		activity.selectTab(position);
	}
}
