/*
 * Starts a pull-down refresh. It marks the fragment as refreshing and sets the loaded count to
 * zero, so loadData asks for offset 0. HomeRequestCallback then ends the pull animation, and on
 * success resets the data.
 */
package com.quanoto.ui.home;

import android.widget.ListView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final HomeFragment fragment;

    PullRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The toast only warns; the request is still sent, and its error path ends the pull
        // animation.
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), R.string.no_network_label, Toast.LENGTH_LONG).show();
        }

        fragment.refreshing = true;
        fragment.homeData.setLoadedCount(0);
        fragment.loadData();
    }

    /**
     * Pulling up does nothing here; paging is driven by ListScrollListener calling loadMore.
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
