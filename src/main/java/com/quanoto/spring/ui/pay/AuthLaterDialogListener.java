/*
 * Negative button of the generic failure alert: it sets mustCreateOrder, resubmits the order on
 * the owner's activity and closes the alert.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

class AuthLaterDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final AuthResultCallback owner;

	AuthLaterDialogListener(AuthResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.mustCreateOrder = true;
		owner.activity.submitOrder();
		dialog.dismiss();
	}
}
