/*
 * When the loading view's network-error retry is pressed, this reruns
 * ActivityWebActivity.onSelectionChanged to set the page up again.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.LoadingView;

class LoadingRetryListener implements LoadingView.NetWrongRefreshListener {
    LoadingRetryListener(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.onSelectionChanged();
    }

    final ActivityWebActivity activity;
}
