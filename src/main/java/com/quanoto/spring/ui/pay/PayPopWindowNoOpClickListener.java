/*
 * Empty click handler set on the submit button to take taps without acting on them while an order
 * is being submitted.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

/**
 * 
 * 设置提交订单禁用点击事件
 * 
 */
class PayPopWindowNoOpClickListener implements View.OnClickListener {

	final PayPopWindowActivity activity;

	PayPopWindowNoOpClickListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}
