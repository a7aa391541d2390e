/*
 * Treats every amount change reported by AmountView as a submit by calling the activity's
 * onSubmitClicked.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.spring.ui.pay2.AmountView.AmountCallback;

class PayPopWindowCompleteListener implements AmountCallback {

	final PayPopWindowActivity activity;

	PayPopWindowCompleteListener(PayPopWindowActivity host) {
		activity = host;
	}

	// region 接口实现

	@Override
	public void onAmountChanged() {
		activity.onSubmitClicked();
	}

	// endregion

}
