/*
 * Positive button of the failure alert shown for codes -204 and -205: it resubmits the order on
 * the owner's activity and then closes the alert.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

class AuthConfirmDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final AuthResultCallback owner;

	AuthConfirmDialogListener(AuthResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is set before submitOrder so that call already sees it.
		owner.activity.mustCreateOrder = true;
		owner.activity.submitOrder();
		dialog.dismiss();
	}
}
