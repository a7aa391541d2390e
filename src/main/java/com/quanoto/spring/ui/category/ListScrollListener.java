/*
 * Watches scrolling of the goods list to toggle the back-to-top button and to pause image loading
 * in the adapter while the list flings.
 */
package com.quanoto.spring.ui.category;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final CategoryDetailActivity activity;
	
	ListScrollListener(CategoryDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Shown once the first visible row is past one screenful, e.g. 8 visible rows and first
		// visible index 8.
		if (firstVisibleItem > visibleItemCount - 1) {
			activity.backTopButton.setVisibility(View.VISIBLE);
		}else{
			activity.backTopButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity.adapter != null) {
			activity.adapter.setImageLoadEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		}
	}

}
