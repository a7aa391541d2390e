/*
 * Negative-button handler for the non-forced upgrade dialog: closes it, then resumes startup,
 * where the coupon dialog may show.
 */
package com.quanoto.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	UpdateCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissUpgradeDialog();
		activity.continueStartup();
	}
}
