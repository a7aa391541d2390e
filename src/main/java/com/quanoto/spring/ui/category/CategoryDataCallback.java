/*
 * Receives the result of a goods request for the category detail screen and updates the activity's
 * list, empty view, loading view, tab overflow controls and page counter. The isRefresh flag fixed
 * at construction decides whether results replace or extend the goods list, and whether a failure
 * offers a retry.
 */
package com.quanoto.spring.ui.category;

import android.util.Log;
import android.view.View;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.spring.model.category.CategoryDetailData;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.service.BaseApi;

import java.util.List;

class CategoryDataCallback implements BaseApi.ResultCallback<CategoryDetailData> {

	final CategoryDetailActivity activity;
	
	final boolean isRefresh;
	
	CategoryDataCallback(CategoryDetailActivity activity,boolean isRefresh){
		this.activity = activity;
		this.isRefresh = isRefresh;
	}
	
	@Override
    public void onFailure(int code, String msg) {
		Log.e("categoryDetailActivity", "code=" + code + ",msg=" + msg);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.finishLoad(false);
		// Codes strictly between -90000 and 0, such as -1, get an error dialog; zero, positive
		// codes and -90000 or below fall to the retry path, which only a refresh shows.
		if (code < 0 && code > -90000) {
			CategoryDetailActivity.showErrorDialog(activity, msg);
		}else{
			if (isRefresh) {
				activity.loadingView.showLoading();
				activity.loadingView.setOnNetWrongRefreshListener(new NetWrongRetryListener(this));
			}
		}
	}

	@Override
    public void onSuccess(CategoryDetailData result) {
		activity.listView.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);
		activity.categoryDetailData = result;
		if (result != null) {
			List<ListSingleGoods> l = result.getGoodsList();
			if (l != null && l.size() > 0) {
				if (!isRefresh) {
					activity.goodsList.addAll(l);
				}
				else{
					activity.goodsList = l;
				}
				// A first page with no further pages hides the footer; otherwise finishLoad is
				// told whether the end was reached.
				if (activity.pageNo == 1 && result.getHasMore() == 0) {
					activity.listView.hideNoData();
				}else {
					activity.listView.finishLoad(result.getHasMore() == 0);
				}
				activity.adapter.setGoodsList(activity.goodsList);
			}else{
				if(activity.pageNo == 1){
					activity.noGoodsView.setVisibility(View.VISIBLE);
				}else{
					activity.listView.finishLoad(true);
				}
			}
		}else{
			if(activity.pageNo == 1){
				activity.noGoodsView.setVisibility(View.VISIBLE);
			}else{
				activity.listView.finishLoad(true);
			}
		}
		if (activity.thirdTabContainer.getWidth() > DensityUtils.getScreenWidth()) {
			activity.thirdTabMoreButton.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.category_third_tab_more).setVisibility(View.VISIBLE);
		}
		// Incremented after every success, even an empty or null one.
		activity.pageNo++;
	}

}
