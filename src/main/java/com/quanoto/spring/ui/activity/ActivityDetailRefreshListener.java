/*
 * Pull or load-more hook for the detail list that asks the activity to load data; the page
 * requested comes from the activity's pageNo field.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.DragRefreshListView;

class ActivityDetailRefreshListener implements DragRefreshListView.OnRefreshListener {
    final ActivityDetailActivity activity;

    ActivityDetailRefreshListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadActivityData();
    }
}
