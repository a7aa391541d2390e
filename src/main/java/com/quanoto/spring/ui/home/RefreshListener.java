/*
 * Reloads the feed in refresh mode when the list is pulled down, and records a load event; the
 * pull-up callback does nothing.
 */
package com.quanoto.spring.ui.home;

import android.widget.ListView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.spring.common.stat.SessionState;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no network, a toast is shown, but the refresh request is still made.
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), R.string.no_network_label, Toast.LENGTH_LONG).show();
        }
        fragment.loadData(true);
        SessionState.trackEventWithParams(
                "首页", "加载", "次数", null);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}
