/*
 * Lets the refresh action of the no-network view run the search again by calling loadResults on
 * the activity held by the result callback.
 */
package com.quanoto.spring.ui.search;

import com.quanoto.common.widgets.LoadingView;

class RetryListener implements LoadingView.NetWrongRefreshListener {
    final SearchResultCallback callback;
    RetryListener(SearchResultCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onNetWrongRefresh() {
        callback.activity.loadResults();
    }
}
