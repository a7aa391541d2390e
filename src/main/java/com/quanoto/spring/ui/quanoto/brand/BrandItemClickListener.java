/*
 * Forwards a tap on a followed-brand row's layout to the adapter's callback as onItemClick, using
 * the position fixed at bind time. Does nothing while no callback is set.
 */
package com.quanoto.spring.ui.quanoto.brand;

import android.view.View;

class BrandItemClickListener implements View.OnClickListener {
	final BrandFocusAdapter adapter;
	final int position;
	BrandItemClickListener(BrandFocusAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(position);
		}
	}
}
