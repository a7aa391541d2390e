/*
 * Forwards a tap on a followed-brand logo to the callback's onItemClick, the same call a row tap
 * makes, using the bound position. Ignored while no callback is set.
 */
package com.quanoto.spring.ui.quanoto.brand;

import android.view.View;

class BrandPicClickListener implements View.OnClickListener {
	final BrandFocusAdapter adapter;
	final int position;
	BrandPicClickListener(BrandFocusAdapter adapter, int position){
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
