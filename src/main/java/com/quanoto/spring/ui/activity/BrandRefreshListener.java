/*
 * Handles pull-to-refresh on the brand list by asking BrandActivity to load more goods. While the
 * session token is still the one the brand page sets in onResume, it also logs an event whose
 * params carry the brand id.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.common.widgets.DragRefreshListView;
import com.quanoto.spring.common.stat.SessionState;

import java.util.HashMap;
import java.util.Map;

class BrandRefreshListener implements DragRefreshListView.OnRefreshListener {
    BrandRefreshListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMoreGoods();
        if ("品牌介绍页".equals(SessionState.getToken())) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("品牌", Long.toString(activity.brandId));
            SessionState.trackEventWithParams("品牌介绍页", "浏览屏数", null, params);
        }
    }

    final BrandActivity activity;
}
