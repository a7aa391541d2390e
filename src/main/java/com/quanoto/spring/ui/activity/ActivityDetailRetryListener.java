/*
 * Retry hook for the no-network view set by the detail callback; it reaches the activity through
 * that callback and reloads the data.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.LoadingView;

class ActivityDetailRetryListener implements LoadingView.NetWrongRefreshListener {
    final ActivityDetailCallback outer;

    ActivityDetailRetryListener(ActivityDetailCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onRetry() {
        outer.activity.loadActivityData();
    }
}
