/*
 * Handles the H5 setStatusBarStyle call by switching the status bar of the calling Activity to its
 * light or dark style; no reply is ever sent to H5.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.util.StatusBarHelper;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

/**
 * 设置状态栏风格
 */
public class SetStatusBarStyleObserver implements JsObserver {

	@Override
	public String getJsMethod() {
		return "setStatusBarStyle";
	}

	@Override
	public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
		String style = params.getString("style");
		// A missing or empty style does nothing.
		if (!TextUtils.isEmpty(style)) {
			Activity activity = null;
			// Only an Activity context can change the status bar; any other context is ignored.
			if (context instanceof Activity) {
				activity = (Activity) context;
			}
			if (activity != null) {
				// Matching ignores case, so "White" selects setLightStatusBar and "BLACK" selects
				// setDarkStatusBar; any other value is ignored.
				if ("white".equalsIgnoreCase(style)) {
					StatusBarHelper.setLightStatusBar(activity);
				} else if ("black".equalsIgnoreCase(style)) {
					StatusBarHelper.setDarkStatusBar(activity);
				}
			}
		}
	}

}
