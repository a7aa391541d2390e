/*
 * Drag-refresh listener for the goods list that delegates to the activity's static loadMoreGoods
 * with the owning activity.
 */
package com.quanoto.spring.ui.category;

import com.quanoto.framework.ui.DragRefreshListView;

class RefreshListener implements DragRefreshListView.OnRefreshListener {

	final CategoryDetailActivity activity;
	
	RefreshListener(CategoryDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		CategoryDetailActivity.loadMoreGoods(activity);
	}

}
