/*
 * Turns taps on gift rows of the pinned-header list into selection changes; taps on section
 * headers do nothing.
 */
package com.quanoto.ui.cart.gift;

import android.view.View;
import android.widget.AdapterView;

import com.quanoto.common.widgets.PinnedHeaderListView;

final class GiftItemClickListener extends PinnedHeaderListView.OnItemClickListener {
	final GiftExchangeActivity activity;

	GiftItemClickListener(GiftExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int section, int position,
			long id) {
		// The tap's section and row indexes go straight to the manager. The list is then redrawn
		// and the count and confirm button are refreshed, so the check icons and the counter stay
		// in step.
		activity.schemeManager.toggleSelection(section, position);
		activity.adapter.notifyDataSetChanged();
		activity.updateCountView();
	}

	@Override
	public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
		// NOTHING
	}
}
