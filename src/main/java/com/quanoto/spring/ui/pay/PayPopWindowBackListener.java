/*
 * Dialog button that posts message (1, 11), dismisses the dialog and finishes the pay popup
 * activity with its exit animation.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

class PayPopWindowBackListener implements android.content.DialogInterface.OnClickListener {

	final PayPopWindowActivity activity;

	PayPopWindowBackListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.postMessage(1, 11);
		dialog.dismiss();
		activity.finishWithAnimation();
	}
}
