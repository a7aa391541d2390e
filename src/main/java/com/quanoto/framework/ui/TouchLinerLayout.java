/*
 * A LinearLayout that can swallow every touch event sent to it. While the flag is on,
 * dispatchTouchEvent reports the event as handled without passing it to children or to this view's
 * own listeners.
 */
package com.quanoto.framework.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可阻止触摸事件分发的LinearLayout
 */
public class TouchLinerLayout extends LinearLayout {

	/**
	 * 是否阻止事件分发
	 */
	private boolean blockTouch = false;

	public TouchLinerLayout(Context context) {
		super(context);
	}

	public TouchLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchLinerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TouchLinerLayout(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (blockTouch) {
			// Returning true marks the event as consumed, so nothing below receives it.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置是否阻止事件分发
	 */
	public void setIsDispatch(boolean dispatch) {
		// Passing true blocks dispatch and false restores normal handling.
		blockTouch = dispatch;
	}
}
