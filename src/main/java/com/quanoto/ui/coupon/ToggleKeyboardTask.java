/*
 * Timer task that toggles the soft keyboard through the system input-method service, using the
 * dialog's context.
 */
package com.quanoto.ui.coupon;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ToggleKeyboardTask extends TimerTask {
	final ExchangeCouponDialog dialog;

	ToggleKeyboardTask(ExchangeCouponDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		((InputMethodManager) dialog.context.getSystemService("input_method")).toggleSoftInput(0, 2);
	}
}
