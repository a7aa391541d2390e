package com.quanoto.spring.ui.quanoto;

import com.quanoto.common.widgets.LoadingView;

/** The customer-service page's retry on the no-network view: the page loads again. */
class RefreshListener implements LoadingView.NetWrongRefreshListener {
    final CustomServiceActivity activity;

    RefreshListener(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshPage();
    }
}
