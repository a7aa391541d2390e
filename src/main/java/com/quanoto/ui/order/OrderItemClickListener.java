package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.meta.Order;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;

/**
 * Opens the detail page for one order.
 */
class OrderItemClickListener implements View.OnClickListener {
	final Order order;
	final OrderManagerActivity activity;
	
	OrderItemClickListener(OrderManagerActivity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(View view) {
		/**
		 * 跳转到订单详情页面
		 */
		// The order detail in the build, given the order's ids as the order-detail link gives them.
		Intent intent = new Intent(activity, OrderDetailDynamicContainerActivity.class);
		intent.putExtra("gorder_id", order.getgOrderId());
		intent.putExtra("order_id", order.getId());
		activity.startActivity(intent);
	}
}
