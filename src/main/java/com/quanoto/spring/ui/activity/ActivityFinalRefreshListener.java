/*
 * Load-more hook for the final activity list: it requests more goods, then logs a screen-view
 * event when the session token equals this page's name.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.DragRefreshListView;
import com.quanoto.spring.common.stat.SessionState;

class ActivityFinalRefreshListener implements DragRefreshListView.OnRefreshListener {
    final ActivityFinalActivity activity;

    ActivityFinalRefreshListener(ActivityFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMoreGoods();

        if ("活动末级页(native)".equals(SessionState.getToken())) {
            // activityType 3 is logged under one category label, and every other type under the
            // other label.
            if (activity.activityType == 3) {
                SessionState.trackEventWithParams("活动末级页(native)", "手机专享", "浏览屏数", null);
            } else {
                SessionState.trackEventWithParams("活动末级页(native)", "全球特卖", "浏览屏数", null);
            }
        }
    }
}
