/*
 * Applies the result of one page request to the activity tab fragment, writing straight into its
 * fields. On success it appends or replaces the item list, updates the footer and restarts the
 * countdowns. On failure it ends the refresh and shows the no-network view if nothing is listed
 * yet. Both paths clear loadingMore, which lets LoadMoreListener ask for the next page again.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

import app.util.ToastUtils;
import com.quanoto.spring.model.QuanotoItem;
import com.quanoto.spring.model.activity.ActivityData;
import com.quanoto.spring.service.BaseApi;

import java.util.ArrayList;

class ActivityDataCallback implements BaseApi.ResultCallback<ActivityData> {
    final ActivityTabFragment fragment;

    ActivityDataCallback(ActivityTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        fragment.loadingMore = false;
        // 请求数据失败，隐藏listView
        fragment.listView.onRefreshComplete();
        fragment.footerView.hideFooter();
        // A list that already has rows stays on screen after a failed page; only a missing or
        // empty adapter switches to the error view. pageNo is not advanced here, so a retry asks
        // for the same page.
        if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            fragment.loadingView.showNoNetwork();
        }
        ToastUtils.showToastApp(msg);
    }

    @Override
    public void onSuccess(ActivityData activityData) {
        fragment.loadingMore = false;
        if (activityData != null) {
            fragment.activityData = activityData;
            fragment.listView.onRefreshComplete();
            fragment.listView.setVisibility(View.VISIBLE);
            // pageNo still holds the page just requested, because it is only advanced at the end
            // of onSuccess; page 2 and later append to the existing items.
            if (fragment.pageNo > 1) {
                fragment.items.addAll(activityData.getActivity());
                fragment.footerView.hideFooter();
                // A hasMore of 0 marks the last page: the footer then shows that all is loaded,
                // and LoadMoreListener stops requesting.
                if (activityData.getHasMore() == 0) {
                    fragment.footerView.showAllLoaded();
                }
            } else {
                // Page 1 takes the response list as items, replacing the old list.
                fragment.items = new ArrayList<QuanotoItem>(activityData.getActivity());
                fragment.footerView.hideFooter();
            }
            fragment.adapter.setItems(fragment.items);
            fragment.adapter.notifyDataSetChanged();
            fragment.loadingView.setVisibility(View.GONE);
            fragment.contentListView.setVisibility(View.VISIBLE);
            // Recomputes countdown end times from the special items in the new list and restarts
            // the one-second tick.
            fragment.updateAllCountdowns();
        } else {
            // A null response on page 1 empties the list; on a later page the shown items are
            // kept.
            if (fragment.pageNo == 1) {
                // 第一页没数据，啥都没有
                fragment.items = new ArrayList<QuanotoItem>();
                fragment.adapter.setItems(fragment.items);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.footerView.hideFooter();
            }
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.contentListView.setVisibility(View.VISIBLE);
        // Advanced after every success, even a null one, so the next loadPage asks for the
        // following page; reloadData resets it to 1.
        fragment.pageNo += 1;
    }
}
