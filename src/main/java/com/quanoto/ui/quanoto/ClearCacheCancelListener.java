/*
 * Negative-button handler for the clear-cache confirmation; tapping it just closes the dialog, so
 * no cache work starts.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

/**
 * @Description:点击缓存清理取消按钮事件
 */
class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	
	private final QuanotoSettingsActivity activity;
	
	ClearCacheCancelListener(QuanotoSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
