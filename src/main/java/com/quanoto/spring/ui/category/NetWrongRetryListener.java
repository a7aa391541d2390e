package com.quanoto.spring.ui.category;

import com.quanoto.common.widgets.LoadingView;

class NetWrongRetryListener implements LoadingView.NetWrongRefreshListener {

	final CategoryDataCallback callback;
	
	NetWrongRetryListener(CategoryDataCallback callback){
		this.callback = callback;
	}

	@Override
	public void onRetry() {
		// Reloads with the activity's current page and filters, replacing the list.
		callback.activity.loadGoods(true);
	}

}
