/*
 * Negative-button handler for the upgrade prompt: it closes the dialog and, when isForceUpgrade
 * reports a forced upgrade still pending, also finishes the settings screen.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

/**
 * @Description:点击取消升级按钮事件
 */
class ExitAfterUpgradeListener implements DialogInterface.OnClickListener {
	private final QuanotoSettingsActivity activity;
	
	ExitAfterUpgradeListener(QuanotoSettingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if(activity.isForceUpgrade()) {
        	activity.finish();
        }
    }
}
