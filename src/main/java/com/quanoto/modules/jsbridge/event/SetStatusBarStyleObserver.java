package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.PageTrackUtils;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.jsbridge.listener.JsCallback;

/**
 * 设置状态栏风格
 */
public class SetStatusBarStyleObserver implements JsObserver {

	@Override
	public String getJsMethod() {
		return "setStatusBarStyle";
	}

	@Override
	public void onEvent(final Context context, final int callbackId, JSONObject params, final JsCallback callback) throws JSONException, NumberFormatException {
		String style = params.getString("style");
		if (!TextUtils.isEmpty(style)) {
			Activity activity = null;
			if (context instanceof Activity) {
				activity = (Activity) context;
			}
			if (activity != null) {
				if ("white".equalsIgnoreCase(style)) {
					PageTrackUtils.setLightStatusBar(activity);
				} else if ("black".equalsIgnoreCase(style)) {
					PageTrackUtils.setDarkStatusBar(activity);
				}
			}
		}
	}

}
