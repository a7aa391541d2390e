/*
 * On a view-order tap, logs one tracking event chosen by the purchase source, as the
 * continue-shopping button does. Then, when there is an order id, it may open the order detail
 * page, notifies PaySuccessView's callback and finishes the host activity.
 */
package com.quanoto.spring.ui.pay;

import android.content.Intent;
import android.view.View;

import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.ui.order.OrderDetailActivity;

/**
 * 支付成功弹框查看订单按钮<br>
 * 来源：PaySuccessView<br>
 * 用途：查看订单<br>
 * 规则：1.统计埋点，首页 -> 立即购买 -> 支付成功浮层 -> 查看订单；2.跳转到订单详情
 */
class ViewOrderListener implements View.OnClickListener {

	final PaySuccessView view;

	ViewOrderListener(PaySuccessView instance) {
		view = instance;
	}

	// region 接口实现

	/**
	 * 保存埋点信息；跳转到订单详情；通知回调并关闭页面
	 */
	@Override
	public void onClick(View v) {
		if (SessionState.getSecret().equals("首页")) {
			view.trackPaySuccessEvent(true, "查看订单", "首页");
		}
		if (SessionState.getSecret().equals("商品详情页")) {
			view.trackPaySuccessEvent(false, "查看订单", null);
		}
		if (SessionState.getSecret().equals("购物车购买")) {
			SessionState.trackEventWithParams("购物车购买","支付成功浮层","查看订单", null);
		}
		if (SessionState.getSecret().equals("首页评价")) {
			view.trackPaySuccessEvent(true, "查看订单", "首页评价");
		}
		if (SessionState.getSecret().equals("商品评价")) {
			view.trackPaySuccessEvent(true, "查看订单", "商品评价");
		}
		// With a blank order id, only a toast is shown: the callback is not notified and the
		// activity stays open.
		if (StringUtils.isNotBlank(view.orderId)) {
			// Only orderType 1 opens the detail page; other types still notify the callback and
			// finish the activity.
			if (view.orderType == 1) {
				// 带订单号跳转
				Intent intent = new Intent(view.activity, OrderDetailActivity.class);
				intent.putExtra("gorderId", view.orderId);
				view.activity.startActivity(intent);
			}
			view.notifyCallback();
			// Called after startActivity, so the detail page is already requested when this
			// activity closes.
			view.activity.finish();
		} else {
			ToastUtils.showToastOnUiThread(view.activity, "订单号为空，无法跳转");
		}
	}

	// endregion

}
