package com.quanoto.spring.ui.category;

import android.view.View;

import app.util.ToastUtils;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.service.BaseApi;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the category goods page's search (its sibling, the built category goods page, reads the
 * same answer): the filters and sort types, the store counts echoed by the next request, the goods
 * (page 1 replaces, later pages append), the empty state, the page number and whether more can load.
 * A failed first page offers the retry; a later one only tells the message.
 */
class SearchResultCallback implements BaseApi.ResultCallback<SearchResult> {
    final SortFilterActivity activity;

    SearchResultCallback(SortFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SearchResult result) {
        activity.loadingView.setVisibility(View.GONE);
        if (result == null) {
            activity.showNoGoods();
            return;
        }
        activity.filters = result.getFilterList();
        activity.storeCount = result.getStoreCount();
        activity.noStoreCount = result.getNoStoreCount();
        activity.showSortTypes(result.getSortTypeList());
        activity.filterContainer.setVisibility(View.VISIBLE);
        List<ListSingleGoods> goods = result.getGoodsList();
        boolean hasMore = result.getHasMore() == 1;
        if (goods == null || goods.isEmpty()) {
            if (activity.pageNo == 1) {
                activity.showNoGoods();
            } else {
                activity.resultListView.finishLoad(true);
                activity.updateBrandLink();
            }
        } else {
            List<ListSingleGoods> shown = activity.pageNo > 1 ? activity.resultAdapter.getGoodsList() : null;
            if (shown == null) {
                shown = new ArrayList<ListSingleGoods>();
            }
            shown.addAll(goods);
            activity.resultAdapter.setData(shown);
            activity.resultListView.finishLoad(!hasMore);
            activity.updateBrandLink();
        }
        int total = result.getTotal();
        activity.pageNumView.setPage(activity.pageNo, total % 20 == 0 ? total / 20 : total / 20 + 1);
        activity.pageNo++;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.resultListView.finishLoad(false);
        if (activity.pageNo == 1) {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.showNoNet();
            activity.loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                @Override
                public void onRetry() {
                    activity.loadSearchResult();
                }
            });
        } else {
            ToastUtils.show(msg);
        }
    }
}
