/*
 * Switches OrderManagerActivity to the tapped order tab after ending any refresh and hiding the
 * load-more footer. It then logs a tab event when the session token equals the order page name.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.quanoto.R;
import com.quanoto.spring.common.stat.SessionState;

class OrderTabClickListener implements View.OnClickListener {
	final OrderManagerActivity activity;
	
	OrderTabClickListener(OrderManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreFooter.hideFooter();
		activity.orderList.onRefreshComplete();
		String tabName = null;
        // Views do not map to indexes in order: order_tab_4 selects index 4 and order_tab_5
        // selects index 3. order_tab_1 selects 0 and leaves tabName null, so the tracked event has
        // a null label.
        switch (v.getId()) {
            case R.id.order_tab_1:
                activity.selectTab(0);
                break;

            case R.id.order_tab_2:
                activity.selectTab(1);
                tabName = "待付款";
                break;

            case R.id.order_tab_3:
                activity.selectTab(2);
                tabName = "待发货";
                break;

            case R.id.order_tab_4:
                activity.selectTab(4);
                tabName = "待收货";
                break;

            case R.id.order_tab_5:
                activity.selectTab(3);
                tabName = "待评价";
                break;

            default:
                break;
        }
        if (SessionState.getToken().equals("我的订单页")) {
            SessionState.trackEventWithParams("我的订单页", tabName, null, null);
        }
	}
}
