/*
 * Retry hook set on the loading view after a failed refresh; it reloads goods for the activity
 * held by that failed callback.
 */
package com.quanoto.spring.ui.category;

import com.quanoto.framework.ui.LoadingView;

class NetWrongRetryListener implements LoadingView.OnNetWrongRefreshListener {

	final CategoryDataCallback callback;
	
	NetWrongRetryListener(CategoryDataCallback callback){
		this.callback = callback;
	}

	@Override
	public void onRetry() {
		CategoryDetailActivity.reloadGoods(callback.activity);
	}

}
