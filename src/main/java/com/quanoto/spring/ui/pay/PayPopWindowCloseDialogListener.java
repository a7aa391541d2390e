/*
 * Dialog button that posts message (1, 11) and dismisses the dialog. It then closes the popup's
 * whole float layer instead of finishing the activity.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

class PayPopWindowCloseDialogListener implements android.content.DialogInterface.OnClickListener {

	final PayPopWindowActivity activity;

	PayPopWindowCloseDialogListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.postMessage(1, 11);
		dialog.dismiss();
		activity.closeFloatLayer(activity.allPopLayout);
	}
}
