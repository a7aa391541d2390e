/*
 * Submit button handler that removes itself from submitButton before calling onSubmitClicked. A
 * repeated tap does nothing until a listener is bound again.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

/**
 * 
 * 设置提交订单新建的点击事件
 * 
 */
class PayPopWindowRefreshListener implements View.OnClickListener {

	final PayPopWindowActivity activity;

	PayPopWindowRefreshListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitButton.setOnClickListener(null);
		activity.onSubmitClicked();
	}
}
