/*
 * FrameLayout whose height stays at or below maxHeight. The constructor works out maxHeight once,
 * from an optional maxHeight attribute and a ratio of the screen height. readAttributes must run
 * before clampMaxHeight so the attribute values feed the cap. onMeasure then rewrites the height
 * spec before FrameLayout measures the children.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quanoto.res.AttrStyleables;

/**
 * 支持设置当前View最大的高度，用来约束实际View的高度不会超过设定值。
 */
public class MaxHeightView extends FrameLayout {
	private float heightRatio = 0.6F;// 默认最大高度是屏幕高度的60%
	private float maxHeight = 0.0F;

	/**
	 * @see FrameLayout#FrameLayout(Context)
	 */
	public MaxHeightView(Context context) {
		super(context);
		clampMaxHeight();
	}

	/**
	 * @see FrameLayout#FrameLayout(Context, AttributeSet)
	 */
	public MaxHeightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		clampMaxHeight();
	}

	/**
	 * @see FrameLayout#FrameLayout(Context, AttributeSet, int)
	 */
	public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		clampMaxHeight();
	}

	/** 获取屏幕高度 */
	private static int getScreenHeight(Context context) {
		return ((WindowManager) context
			.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
			.getHeight();
	}

	/** 最大高度不超过屏幕高度乘以heightRatio */
	private void clampMaxHeight() {
		// With a 1920px screen and the default ratio, the cap is 1152px. An attribute of 1500px is
		// cut to 1152px, while 800px is kept.
		if (maxHeight <= 0) {// 默认的情况
			maxHeight = heightRatio * getScreenHeight(getContext());
		} else {
			maxHeight = Math.min(maxHeight, heightRatio
				* getScreenHeight(getContext()));
		}
	}

	/** 读取相关属性信息 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleables.MaxHeightView);
		int N = ta.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = ta.getIndex(i);
			switch (attr) {
				// Index 0 of the styleable is read as the ratio and index 1 as the max height
				// dimension.
				case 0:
					heightRatio = ta.getFloat(attr, 0.6F);
					break;

				case 1:
					maxHeight = ta.getDimension(attr, 0.0F);
					break;
				default:
					break;
			}
		}

		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		switch (mode) {
			case MeasureSpec.EXACTLY:
				// An exact size above the cap becomes an exact cap, so 2000px yields exactly
				// 1152px.
				height = (size <= maxHeight) ? size : (int) maxHeight;
				break;
			case MeasureSpec.UNSPECIFIED:
				// With no limit from the parent, the view may grow up to the cap but no further.
				height = (int) maxHeight;
				mode = MeasureSpec.AT_MOST;
				break;
			case MeasureSpec.AT_MOST:
				height = (size <= maxHeight) ? size : (int) maxHeight;
				break;
			default:
				height = size;
				break;
		}
		// The parent's mode is kept (UNSPECIFIED becomes AT_MOST) and the size is capped before
		// FrameLayout measures.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
