/*
 * Drives pull-to-refresh on the cart list. When online it calls CartFragment.loadCart, and the
 * load's callback later ends the refresh through updateAllViews.
 */
package com.quanoto.spring.ui.cart;

import android.widget.ListView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final CartFragment refreshOwner;

    RefreshListener(CartFragment fragment) {
        refreshOwner = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline pulls show a long toast and end the refresh; no load is started.
        if (!NetworkUtils.isNetworkConnected(refreshOwner.getActivity())) {
            Toast.makeText(refreshOwner.getActivity(), R.string.no_network_label, Toast.LENGTH_LONG).show();
            refreshView.onRefreshComplete();
        } else {
            refreshOwner.loadCart();
        }
    }

    /**
     * Pulling up does nothing.
     */
    public void onPullUp(PullToRefreshBase<ListView> refreshView) {
    }
}
