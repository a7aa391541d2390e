package com.quanoto.ui.order;

import android.content.Intent;
import android.view.View;

import com.quanoto.meta.Order;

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
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		// Order is passed as an intent extra, so it must be Serializable or Parcelable.
		intent.putExtra("order", order);
		activity.startActivity(intent);
	}
}
