/*
 * When LoadingView's network-error retry is pressed, PayFailView fetches the available payment
 * methods again.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.common.widgets.LoadingView;

/**
 * 支付网络异常重试按钮<br>
 * 来源：PayFailView<br>
 * 用途：网络异常时重新获取可用支付方式<br>
 * 规则：1.接受控件点击回调<br>
 */
class RetryListener implements LoadingView.NetWrongRefreshListener {

	final PayFailView view;

	RetryListener(PayFailView instance) {
		this.view = instance;
	}
	// region 接口实现

	@Override
	public void onRetry() {
		view.getPayWay();
	}

	// endregion

}
