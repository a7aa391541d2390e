/*
 * A ScrollView that can be told to swallow touch events and that carries shadow flags and
 * drawables set up in its constructor; it also makes its vertical scroll range public.
 */
package com.quanoto.spring.common.widget.indexlayout.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 支持添加阴影的ScrollView
 */
public class InboxBackgroundScrollView extends ScrollView {
	/**
	 * While false, onTouchEvent consumes every event without passing it to ScrollView, so the view
	 * neither scrolls nor reacts.
	 */
	private boolean touchable;// 是否接收触屏,再处于border状态从新跳转到standard状态会用的这两个状态变量
	public boolean hasTopShadow; // 是否绘制顶部阴影
	public boolean hasBottomShadow; // 是否绘制底部阴影
	private Drawable backgroundTop;// 顶部背景
	private Drawable backgroundBottom;// 底部背景
	private Drawable bottomShadow; // 阴影
	private Drawable topShadow; // 阴影
	private int shadowSize; // 阴影尺寸

	public InboxBackgroundScrollView(Context context) {
		this(context, null);
	}

	public InboxBackgroundScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InboxBackgroundScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		touchable = true;
		hasTopShadow = false;
		hasBottomShadow = false;
		backgroundTop = new ColorDrawable(0xFF000000);
		backgroundBottom = new ColorDrawable(0xFF000000);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
				0x77101010, 0 });
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0x77101010, 0 });
		// Ten dp at the system density, e.g. density 3.0 gives 30 px.
		shadowSize = dpToPx(10);
	}


	/**
	 * DP单位转换像素单位
	 *
	 * @param dp
	 */
	public int dpToPx(int dp) {
		// Uses the system display density, not this view's context, and truncates toward zero: 5
		// dp at density 1.5 is 7.5, giving 7 px.
		return (int)(Resources.getSystem().getDisplayMetrics().density * dp);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * 获取滚动范围
	 */
	public int getScrollRange() {
		// Public access to the protected ScrollView range computation.
		return this.computeVerticalScrollRange();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchable)
			return true;

		return super.onTouchEvent(ev);
	}

	/**
	 * 设置是否接收触屏,防止在border状态下出现误触屏
	 */
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}
}
