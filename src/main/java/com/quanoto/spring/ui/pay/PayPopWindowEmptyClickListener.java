/*
 * Click listener with an empty body, so taps on the view it is set on are taken without any
 * action.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

class PayPopWindowEmptyClickListener implements View.OnClickListener {

	final PayPopWindowActivity activity;

	PayPopWindowEmptyClickListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
