/*
 * Reloads MyHobbiesActivity's data when the refresh on the network-error view is triggered.
 */
package com.quanoto.spring.ui.quanoto;

import com.quanoto.common.widgets.LoadingView;

class HobbyRetryListener implements LoadingView.NetWrongRefreshListener {
    final MyHobbiesActivity activity;

    HobbyRetryListener(MyHobbiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
