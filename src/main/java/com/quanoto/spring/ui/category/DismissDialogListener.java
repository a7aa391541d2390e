/*
 * Dialog button listener that dismisses the dialog whose button was pressed, whichever button it
 * is.
 */
package com.quanoto.spring.ui.category;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final CategoryDetailActivity activity;
	
	DismissDialogListener(CategoryDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
