/*
 * Applies the reply to a follow-toggle request on the brand screen. The direction comes from
 * isFocus as read when the callback is built, so the callback must be built before brandData
 * changes. Success updates the button style, brandData, a toast and analytics, then posts an
 * event-bus message with the brand id and the new state. Failure only shows a toast.
 */
package com.quanoto.spring.ui.activity;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.service.BaseApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the follow or unfollow reply by setting the state the request asked for, the opposite of
 * the isFocus value when it was made.
 */
class BrandFollowCallback implements BaseApi.ResultCallback<String> {
	final BrandActivity activity;
	/**
	 * Fixed at construction, so a later change to brandData cannot flip which way the reply is
	 * applied.
	 */
	private final int focusAtRequest;

	BrandFollowCallback(BrandActivity activity) {
		this.activity = activity;
		this.focusAtRequest = activity.brandData.getIsFocus();
	}

	@Override
	public void onFailure(int code, String msg) {
		// Codes -1 through -89999 toast the server message; any other code toasts the no-network
		// text.
		if (code < 0 && code > -90000) {
			ToastUtils.showToastOnUiThread(activity.getApplicationContext(),
					msg);
		} else {
			ToastUtils.showToastOnUiThread(activity.getApplicationContext(),
					activity.getResources().getString(R.string.no_network_toast));
		}
	}

	@Override
	public void onSuccess(String result) {
		QuanotoMessage event = new QuanotoMessage();
		// mObj holds the brand id, and mArg1 is set below to the new state: 1 for followed, 0 for
		// not followed.
		event.mWhat = 8;
		event.mObj = activity.brandId;
		// Only 0 at request time becomes followed. Any other value becomes 0.
		if (focusAtRequest == 0) {
			event.mArg1 = 1;
			activity.focusIcon.setImageResource(R.drawable.white_focus);
			activity.brandData.setIsFocus(1);
			activity.focusStateText.setText(R.string.has_attention_brand);
			activity.attentionView.setBackgroundResource(R.drawable.round_corner_black);
			activity.focusStateText.setTextColor(activity.getResources().getColor(R.color.white));
			ToastUtils.showToastOnUiThread(activity.getApplicationContext(),
					activity.getResources().getString(R.string.brand_focus_success));
			// Analytics fire only when the session token equals the brand page name, with the
			// brand id as a parameter.
			if (SessionState.getToken().equals("品牌介绍页")) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("品牌", Long.toString(activity.brandId));
                SessionState.trackEventWithParams("品牌介绍页", "关注", null,map);
            }
		} else {
			activity.focusIcon.setImageResource(R.drawable.ic_red_add);
			event.mArg1 = 0;
			activity.brandData.setIsFocus(0);
			activity.focusStateText.setText(R.string.add_attention);
			activity.focusStateText.setTextColor(activity.getResources().getColor(R.color.text_color_red));
			activity.attentionView.setBackgroundResource(R.drawable.round_corner_red_border);
			if (SessionState.getToken().equals("品牌介绍页")) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("品牌", Long.toString(activity.brandId));
                SessionState.trackEventWithParams("品牌介绍页", "取消关注", null,map);
            }
		}
		HTApplication.getEventBus().post(event);
	}
}
