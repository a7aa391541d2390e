package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.R;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.ui.logistics.LogisticsActivity;

/**
 * Opens the logistics page for the detail activity's order and records which entry was tapped.
 */
class OrderDetailLogisticsClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailLogisticsClickListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.context, LogisticsActivity.class);
        // Both the order's id and its gOrderId are sent.
        i.putExtra("orderId", activity.order.getId());
        i.putExtra("gOrderId", activity.order.getgOrderId());
        activity.startActivity(i);
        // The tracking label depends on the tapped view: ll_logistics logs one event, and any
        // other view id logs the other.
        switch (v.getId()) {
            case R.id.ll_logistics:
                SessionState.trackEventWithParams("订单详情页", "物流信息", null, null);
                break;
            default:
                SessionState.trackEventWithParams("订单详情页", "订单跟踪", null, null);
                break;
        }
    }

}
