/*
 * OK button of the failure alert shown for code 2000: it reopens the activity's select dialog with
 * the identify notice text and false as the second argument, then closes the alert.
 */
package com.quanoto.spring.ui.pay;

import android.content.DialogInterface;

import com.quanoto.R;

class AuthNotifyDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final AuthResultCallback owner;

	AuthNotifyDialogListener(AuthResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.showSelectDialog(
				owner.activity.getString(R.string.identify_notify), false);
		dialog.dismiss();
	}
}
