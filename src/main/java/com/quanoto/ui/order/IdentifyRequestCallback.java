/*
 * Receives the result of IdentifyDialog's address save, forwards it to the dialog's
 * IdentifyCallback when one is set, and in every case dismisses the dialog and rebinds its
 * buttons.
 */
package com.quanoto.ui.order;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi.ResultCallback;

/**
 * IdentifyDialog归属，实现了ResultCallback<org.json.JSONObject>
 */
class IdentifyRequestCallback implements ResultCallback<org.json.JSONObject> {

	IdentifyRequestCallback(IdentifyDialog pOuter) {
		this.dialog = pOuter;
	}

	/**
	 * 实名认证加载失败监听
	 * @param callbackType
	 * @param reason
	 */
	public void onFailure(int callbackType, String reason) {
		// With no network the user gets a toast and the callback is not called; otherwise the
		// failure code and reason are passed on.
		if (!NetworkUtils.isNetworkConnected(this.dialog.context)) {
			String msg = this.dialog.context.getString(R.string.no_network_label);
			ToastUtils.showToastOnUiThread(this.dialog.context, msg);
		} else {
			if (null != this.dialog.callback) {
				this.dialog.callback.onFailure(callbackType, reason);
			}
		}
		this.dialog.codeEdit.requestFocus();
		this.dialog.dismiss();
		this.dialog.bindButtons();
	}

	/**
	 * 实名认证加载成功监听
	 * @param object
	 */
	public void onSuccess(org.json.JSONObject object) {
		try {
			org.json.JSONArray contactList = object.getJSONArray("contactList");
			// Only the first returned contact is passed on; a missing array throws, is printed,
			// and the dialog still closes.
			if (contactList != null && contactList.length() > 0) {
				if (null != this.dialog.callback) {
					this.dialog.callback.onSuccess(contactList.getJSONObject(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dialog.dismiss();
		this.dialog.bindButtons();
	}

	final IdentifyDialog dialog;
}
