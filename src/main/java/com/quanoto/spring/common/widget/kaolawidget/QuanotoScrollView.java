/*
 * A ScrollView that forwards each change of its scroll offset to one optional listener.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class QuanotoScrollView extends ScrollView {
	private OnScrollChangedListener scrollViewListener = null;

	public QuanotoScrollView(Context context) {
		super(context);
	}

	public QuanotoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuanotoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged2(this, x, y, oldX, oldY);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setScrollViewListener(
			OnScrollChangedListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface OnScrollChangedListener {
		void onScrollChanged2(QuanotoScrollView scrollView, int x, int y, int oldX,
				int oldY);
	}
}
