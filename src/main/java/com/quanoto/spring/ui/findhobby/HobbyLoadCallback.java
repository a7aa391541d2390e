/*
 * Receives the result of loading the hobby tag list and switches the activity between its loading,
 * no-network and content states.
 */
package com.quanoto.spring.ui.findhobby;

import android.view.View;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi.ResultCallback;
import com.quanoto.spring.service.TagApi.Tag;

import java.util.List;

class HobbyLoadCallback implements ResultCallback<List<Tag>> {
	final FindHobbiesActivity activity;
	
	HobbyLoadCallback(FindHobbiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String msg) {
		// Codes from -89999 to -1 show the server message. Any other code, such as 0 or -90000,
		// shows the generic no-network toast.
		if (code < 0 && code > -90000) {
			ToastUtils.showToastApp(msg);
		} else {
			ToastUtils.showToastApp(activity.getString(R.string.no_network_toast));
		}
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noNetworkLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(List<Tag> result) {
		activity.updateHobbiesUI(result);
		
		activity.nextStepButton.setEnabled(true);
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noNetworkLayout.setVisibility(View.GONE);
		
	}
}
