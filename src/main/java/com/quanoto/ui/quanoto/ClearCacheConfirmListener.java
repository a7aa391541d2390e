/*
 * Positive-button handler for the clear-cache confirmation: it shows the settings screen's
 * spinner, starts a background ClearCacheTask that later dismisses that spinner, and closes the
 * dialog.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;

/**
 * @Description:点击缓存清理确认按钮事件
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	
	private final QuanotoSettingsActivity activity;
	
	ClearCacheConfirmListener(QuanotoSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showClearCacheProgress();
    	// 清理缓存
        new QuanotoSettingsActivity.ClearCacheTask(activity).execute();
        dialog.dismiss();
	}
    
}
