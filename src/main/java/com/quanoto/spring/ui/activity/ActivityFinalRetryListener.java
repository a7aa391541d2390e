/*
 * Retry hook for the final screen's no-network view; it reaches the activity through the
 * first-load callback and calls loadActivity again.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.LoadingView;

class ActivityFinalRetryListener implements LoadingView.NetWrongRefreshListener {
    final ActivityFinalCallback outer;

    ActivityFinalRetryListener(ActivityFinalCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onRetry() {
        outer.activity.loadActivity();
    }
}
