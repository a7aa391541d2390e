package com.quanoto.spring.ui.category;

import com.quanoto.common.widgets.DragRefreshListView;

class RefreshListener implements DragRefreshListView.OnRefreshListener {

	final CategoryDetailActivity activity;
	
	RefreshListener(CategoryDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// This refresh callback appends the next page rather than reloading the list.
		activity.loadMore();
	}

}
