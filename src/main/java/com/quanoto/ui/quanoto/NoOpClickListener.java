/*
 * OK-button handler for the no-new-version dialog; it does nothing itself, and the dialog closes
 * through AlertDialog's default button handling.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

/**
 * @Description:无新版本对话框的确认按钮事件
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
	private final QuanotoSettingsActivity activity;
	
	NoOpClickListener(QuanotoSettingsActivity activity) {
		this.activity = activity;
	}


    @Override
    public void onClick(DialogInterface dialog, int which) {
        /// Do Nothing
    }
}
