/*
 * Handles the result of every "/home" page request. The fragment's flags tell a pull-to-refresh,
 * the first load and a load-more apart. On success, a refresh resets HomePageData before the page
 * is parsed, then the list and countdown loop are updated. On error only the matching view
 * changes. Both paths clear loadingMore.
 */
package com.quanoto.ui.home;

import android.view.View;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.meta.home.HomePageData;

class HomeRequestCallback implements ApiClient.ApiCallback {

    private final HomeFragment fragment;

    HomeRequestCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int responseCode, String responseMessage) {
        // The branches are checked in order, so when several flags are set, refreshing takes
        // precedence.
        if (this.fragment.refreshing) {
            fragment.refreshListView.onRefreshComplete();
        } else if (this.fragment.firstLoad) {
            fragment.firstLoad = true;
            // A failed first load hides the spinner and list and shows the no-network layout,
            // whose button retries.
            fragment.loadLayout.setVisibility(View.GONE);
            fragment.refreshListView.setVisibility(View.GONE);
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
        } else if (this.fragment.loadingMore) {
            fragment.loadMoreProgress.setVisibility(View.GONE);
            fragment.loadMoreLabel.setVisibility(View.VISIBLE);
            fragment.loadMoreLabel.setText(R.string.no_network_label);
        }
        fragment.loadingMore = false;
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        if (fragment.refreshing) {
            fragment.refreshListView.onRefreshComplete();
            // The reset happens only once the response arrives, so old rows stay visible during
            // the pull.
            fragment.homeData.reset();
            // Zero hides the back-to-top button until loadMore sets the threshold again.
            fragment.backToTopPosition = 0;
        }

        HomePageData.parsePage(response, fragment.homeData);

        fragment.updateList();
        fragment.scheduleCountdown();
        fragment.loadingMore = false;
    }
}
