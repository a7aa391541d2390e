/*
 * Finishes a home list load for HomeFragment: both outcomes clear its load-more flag and end the
 * pull refresh. Failure toasts and reports the message, and hides the list behind the no-network
 * view only on the first page. Success gives the adapter the data source's items rather than the
 * passed result, shows the list and sets up the guide.
 */
package com.quanoto.spring.ui.home;

import android.view.View;
import android.widget.Toast;

import com.quanoto.common.utils.FeedbackLogger;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.service.BaseApi;

import java.util.List;

/**
 * 首页数据源请求回调。
 */
class HomeListCallback implements BaseApi.ResultCallback<List<QuanotoItem>> {
	final HomeFragment owner;

	HomeListCallback(HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, String rstMessage) {
		owner.isLoadingMore = false;
		owner.pullRefreshListView.onRefreshComplete();

		// At page 1 or below there is nothing loaded to keep, so the whole list is swapped for the
		// no-network view; later pages keep their items visible.
		if (owner.homeDataSource.getPageNo() <= 1) {
			owner.loadingView.showNoNetwork();
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.pullRefreshListView.setVisibility(View.GONE);
		}
		Toast.makeText(owner.getActivity(), rstMessage, Toast.LENGTH_SHORT).show();

		FeedbackLogger.getInstance().reportException(HomeFragment.class, statusCode + rstMessage, null);
	}

	@Override
	public void onSuccess(List<QuanotoItem> result) {
		owner.isLoadingMore = false;
		owner.pullRefreshListView.onRefreshComplete();

		owner.adapter.setItems(owner.homeDataSource.getItems());
		owner.adapter.notifyDataSetChanged();
		if (owner.loadingView.getVisibility() == View.VISIBLE) {
			owner.loadingView.setVisibility(View.GONE);
		}
		if (owner.pullRefreshListView.getVisibility() == View.GONE) {
			owner.pullRefreshListView.setVisibility(View.VISIBLE);
			owner.listView.setVisibility(View.VISIBLE);
		}

		owner.setupGuide();
	}
	
}
