/*
 * Y data set for rectangular-axis charts that also carries line styling. It holds dash, cubic and
 * shadow flags, a stroke width, a shadow colour, and two Path objects that drawing code can reuse.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import android.graphics.Color;
import android.graphics.Path;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RectAxisChartDataSet extends AxisYDataSet {
	private int shadowColor = Color.TRANSPARENT;
	private float strokeWidth = 6.0F;
	/**
	 * Each instance starts with its own Path. The setters swap in the caller's object rather than
	 * copying into this one, so callers that share a Path also share its contents.
	 */
	private Path mBufferedPath = new Path();
	private Path mBufferedShadowPath = new Path();
	public boolean isDash = false;
	public boolean isCubic = false;
	public boolean isShadow = false;

	static {
		ReportUtil.addClassCallTime(298230858);
	}

	public RectAxisChartDataSet(List<Double> yVals) {
		super(yVals);
	}

	public Path getBufferedShadowPath() {
		return mBufferedShadowPath;
	}

	public void setBufferedShadowPath(Path bufferedShadowPath) {
		mBufferedShadowPath = bufferedShadowPath;
	}

	public Path getmBufferedPath() {
		return mBufferedPath;
	}

	public void setBufferedPath(Path bufferedPath) {
		mBufferedPath = bufferedPath;
	}

	public int getShadowColor() {
		// A shadow colour left at Color.TRANSPARENT means the series colour, dataColor, is
		// returned instead. Because TRANSPARENT is 0, setting 0 also falls back to dataColor.
		return shadowColor == Color.TRANSPARENT ? dataColor : shadowColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
	}
}
