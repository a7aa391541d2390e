/*
 * Applies a search response to the results screen. Paging state lives on the activity: pageNo
 * picks between replacing the list on page 1 and appending to the adapter's items on later pages,
 * and hasMore controls the list footer. pageNo advances after every success. Failures show either
 * a toast or the no-network view with a retry.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

import app.util.ToastUtils;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.service.BaseApi;

import java.util.List;

class SearchResultCallback implements BaseApi.ResultCallback<SearchResult> {
    final SearchActivity activity;
    SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(int errorCode, String msg) {
        activity.resultList.setVisibility(View.VISIBLE);
        activity.resultList.setLoadComplete(false);
        // Codes from -1 to -89999 show the message as a toast. Any other code, for example 0, a
        // positive value or -90000, shows the no-network view, whose refresh runs loadResults
        // again.
        if (errorCode < 0 && errorCode > -90000) {
            activity.loadingView.setVisibility(View.GONE);
            ToastUtils.showToastApp(msg);
        } else {
            activity.loadingView.showNoNetwork();
            activity.loadingView.setmOnNetWrongRefreshListener(new RetryListener(this));
        }
    }
    
    @Override
    public void onSuccess(SearchResult result) {
        activity.loadingView.setVisibility(View.GONE);
        activity.resultList.setVisibility(View.VISIBLE);
        if (result != null) {
            activity.hasMore = (result.getHasMore() == 1 ? true : false);
            List<SpringGoods> goodsList = null;
            if (result.getGoodsList() != null && result.getGoodsList().size() > 0) {
                goodsList = activity.resultAdapter.getItems();
                // On later pages the new goods are appended to the adapter's current list. If the
                // adapter has no list yet, the response replaces it as it would on page 1.
                if (activity.pageNo > 1 && goodsList != null) {
                    goodsList.addAll(result.getGoodsList());
                    activity.resultList.setLoadComplete(!activity.hasMore);
                } else {
                    goodsList = result.getGoodsList();
                    if (!activity.hasMore) {
                        activity.resultList.hideFooter();
                    } else {
                        activity.resultList.setLoadComplete(false);
                    }
                }
                activity.renderSortTabs(result.getSortTypeList());
                activity.filters = result.getFilterList();
                activity.filterContainer.setVisibility(View.VISIBLE);
                activity.resultAdapter.setItems(goodsList);
            } else {
                // An empty page after the first leaves the results on screen untouched. On page 1,
                // the filter bar stays visible only while a stock or named filter is active, so
                // that filter can still be removed.
                if (activity.pageNo == 1) {
                    activity.showNoResult();
                    boolean hasFilter = (activity.stock != 0) || (activity.selectedFilters != null && activity.selectedFilters.size() > 0);
                    activity.filterContainer.setVisibility(hasFilter ? View.VISIBLE : View.GONE);
                }
            }
            activity.storeCount = result.getStoreCount();
            activity.noStoreCount = result.getNoStoreCount();
        } else {
            if (activity.pageNo == 1) {
                boolean hasFilter = (activity.stock != 0) || (activity.selectedFilters != null && activity.selectedFilters.size() > 0);
                activity.filterContainer.setVisibility(hasFilter ? View.VISIBLE : View.GONE);
                activity.showNoResult();
            } else {
                activity.showNoResult();
            }
        }
        // pageNo is incremented even when the page came back empty or null.
        activity.pageNo++;
    }
}
