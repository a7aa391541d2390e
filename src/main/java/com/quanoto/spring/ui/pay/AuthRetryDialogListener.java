/*
 * Button of the -205 alert that PayAuthCallback raises: it sets mustCreateOrder, resubmits the
 * order on the owner's activity and dismisses the dialog.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

class AuthRetryDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final PayAuthCallback owner;

	AuthRetryDialogListener(PayAuthCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.mustCreateOrder = true;
		owner.activity.submitOrder();
		dialog.dismiss();
	}
}
