/*
 * Positive-button handler for the upgrade prompt: it starts DownloadService using the settings
 * activity as the context, then closes the dialog.
 */
package com.quanoto.ui.quanoto;

import android.content.DialogInterface;
import android.content.Intent;

import com.quanoto.spring.ui.update.DownloadService;

/**
 * @Description:点击确认升级按钮事件
 */
class StartDownloadListener implements DialogInterface.OnClickListener {
	private final QuanotoSettingsActivity activity;
	
	StartDownloadListener(QuanotoSettingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startService(new Intent(activity, DownloadService.class));
        dialog.dismiss();
    }
}
