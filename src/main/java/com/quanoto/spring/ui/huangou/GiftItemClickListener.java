/*
 * Passes a tap on a gift row to the cart's toggleSelection with its section and item positions,
 * then redraws the list and the count bar to match the new selection; header taps do nothing.
 */
package com.quanoto.spring.ui.huangou;

import android.view.View;
import android.widget.AdapterView;

import com.quanoto.common.widgets.PinnedHeaderListView;

/**
 * 单个活动方案里的商品被点击
 * 
 */
class GiftItemClickListener extends PinnedHeaderListView.OnItemClickListener {
	final HuangouActivity activity;

	GiftItemClickListener(HuangouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int sectionPosition, int itemPosition, long id) {
		activity.cartData.toggleSelection(sectionPosition, itemPosition);

		activity.schemeAdapter.notifyDataSetChanged();// 刷新列表
		activity.updateCountAndButton();
	}

	@Override
	public void onSectionClick(AdapterView<?> parent, View view, int sectionPosition, long id) {
	}
	
}
