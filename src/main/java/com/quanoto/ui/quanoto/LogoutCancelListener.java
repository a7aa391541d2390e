/*
 * Negative-button handler for the logout confirmation; it only closes the dialog and leaves the
 * stored login state untouched.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

/**
 * @Description:点击注销取消按钮事件
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {
    
	private final QuanotoSettingsActivity activity;
	
	
	LogoutCancelListener(QuanotoSettingsActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
