/*
 * Button handler for the error dialog from ActivityRuleCallback; a click closes the owning
 * GiftExchangeActivity.
 */
package com.quanoto.ui.cart.gift;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
	final ActivityRuleCallback callback;

	ErrorDialogListener(ActivityRuleCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}
}
