/*
 * Caps the feedback text at 500 characters. Once an edit brings the length to 500 or more, it
 * shows a toast and cuts the text to the first 500 characters.
 */
package com.quanoto.ui.quanoto;

import android.text.Editable;
import android.text.TextWatcher;

import com.quanoto.R;
import app.util.ToastUtils;

/**
 * 帮助FeedBackActivity处理与Activity相关的UI操作
 */
class FeedBackTextWatcher implements TextWatcher {
	
	private final FeedBackActivity activity;
	
	FeedBackTextWatcher(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// ignore this method
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// ignore this method
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: pasting up to 520 characters leaves the first 500. Reaching exactly 500 also
		// shows the toast, though nothing is cut.
		if (s.length() < 500) {
			return;
		}
		ToastUtils.showToast(activity, R.string.feed_back_too_long);
		
		String newContent = s.toString().substring(0, 500);
		// Detached during the replacement so setTextKeepState does not re-enter afterTextChanged,
		// which would toast again at length 500.
		activity.contentEdit.removeTextChangedListener(this);
		activity.contentEdit.setTextKeepState(newContent);
		activity.contentEdit.addTextChangedListener(this);
	}
}
