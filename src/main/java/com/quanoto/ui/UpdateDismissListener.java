/*
 * Handles cancelling the upgrade dialog, which is possible only when the upgrade is not forced:
 * closes it, resumes startup, then clears the activity's dialog reference.
 */
package com.quanoto.ui;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	UpdateDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.continueStartup();
		activity.upgradeDialog = null;
	}
}
