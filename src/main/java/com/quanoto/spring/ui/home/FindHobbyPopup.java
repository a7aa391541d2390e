/*
 * Shows a full-screen popup with two choices about following brands. The focus_brand_now button
 * starts FindHobbiesActivity, and the focus_brand_later button requests interests through TagApi
 * with a FindHobbyCallback. Either button dismisses the popup and records an analytics event. The
 * constructor inflates the layout and makes the popup the click listener for both buttons.
 */
package com.quanoto.spring.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.TagApi;
import com.quanoto.spring.ui.findhobby.FindHobbiesActivity;

public class FindHobbyPopup extends PopupWindow implements View.OnClickListener {

	private Context context;

	public FindHobbyPopup(Context context) {
		super(context);
		this.context = context;
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		// The layout is inflated with no parent because it becomes the popup's content view rather
		// than a child of an existing view.
		View rootView = mLayoutInflater.inflate(
				R.layout.popup_window_find_hobby, null, false);
		TextView brandFocusNowBtn = (TextView) rootView
				.findViewById(R.id.focus_brand_now);
		TextView brandFocusLaterBtn = (TextView) rootView
				.findViewById(R.id.focus_brand_later);

		brandFocusNowBtn.setOnClickListener(this);
		brandFocusLaterBtn.setOnClickListener(this);

		PopupWindow popupWindow = this;

		// The popup takes key focus, and outside touches are off; because it is sized MATCH_PARENT
		// in both directions, taps land on its own layout.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);

		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(rootView);
		// Color value 0 is fully transparent, so the popup has a background drawable but only the
		// inflated layout is visible.
		ColorDrawable cd = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(cd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.focus_brand_later:
			// The request is started before dismiss(), and the callback holds its own reference to
			// this popup.
			requestHobbies();
			dismiss();
			SessionState.trackEventWithParams("关注浮层", "稍后再说", null, null);
			break;
		case R.id.focus_brand_now:
			Intent intent = new Intent(context, FindHobbiesActivity.class);
			context.startActivity(intent);
			dismiss();
			SessionState.trackEventWithParams("关注浮层", "马上去关注", null, null);
			break;
		default:
			break;
		}
	}

	private void requestHobbies() {
		TagApi tagApi = new TagApi();
		tagApi.fetchInterests(new FindHobbyCallback(this));
	}

}
