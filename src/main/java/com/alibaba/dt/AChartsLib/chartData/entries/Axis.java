/*
 * Axis settings (step, stroke width, height, label size and colour, label position, orientation
 * and placement) are gathered through the nested Builder and copied into an Axis, which has no
 * setters. Each Builder setter returns the builder for chaining, and Build passes it to the
 * constructor.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Axis {
	public enum AXIS_LABEL_POSITION{
		INSIDE, OUTSIDE
	}

	public enum AXIS_ORIENTATION{
		HORIZONTAL, VERTICAL
	}

	public enum AXIS_POSITION{
		TOP, BOTTOM, LEFT, RIGHT
	}

	private int mStep = 0;
	private float mAxisStrokeWidth = 2.0F;
	private float mAxisHeight = 10.0F;
	private float mAxisLabelSize = 4.0F;
	private int mAxisLabelColor;

	/**
	 * These initial values are overwritten in the constructor by the builder's.
	 */
	private AXIS_LABEL_POSITION mLabelPosition = AXIS_LABEL_POSITION.OUTSIDE ;
	private AXIS_ORIENTATION mOrientation = AXIS_ORIENTATION.HORIZONTAL;
	private AXIS_POSITION mAxisPosition = AXIS_POSITION.LEFT;

	private float labelOffsetX = 0;
	private float labelOffsetY = 0;

	static {
		ReportUtil.addClassCallTime(-1027338711);
	}

	/**
	 * Copies eight fields, while labelOffsetX and labelOffsetY stay 0. mAxisPosition receives the
	 * builder's value, which is null unless axisPosition was called, replacing the LEFT default
	 * above.
	 */
	public Axis(Builder builder) {
		this.mStep = builder.mStep;
		this.mAxisStrokeWidth = builder.mAxisStrokeWidth;
		this.mAxisHeight = builder.mAxisHeight;
		this.mAxisLabelSize = builder.mAxisLabelSize;
		this.mAxisLabelColor = builder.mAxisLabelColor;
		this.mLabelPosition = builder.mLabelPosition;
		this.mOrientation = builder.mOrientation;
		this.mAxisPosition = builder.mAxisPosition;
	}

	public static class Builder {
		static {
			ReportUtil.addClassCallTime(1215474688);
		}

		/**
		 * Package-private, like every setter and Build, so only code in this package can build an
		 * Axis this way.
		 */
		Builder() {
		}

		private int mStep = 0;
		private float mAxisStrokeWidth = 2.0F;
		private float mAxisHeight = 10.0F;
		private float mAxisLabelSize = 4.0F;
		private int mAxisLabelColor;

		private AXIS_LABEL_POSITION mLabelPosition = AXIS_LABEL_POSITION.OUTSIDE ;
		private AXIS_ORIENTATION mOrientation = AXIS_ORIENTATION.HORIZONTAL;
		private AXIS_POSITION mAxisPosition;

		Builder step(int prmStep) {
			this.mStep = prmStep;
			return this;
		}

		Builder axisStrokeWidth(float prmAxisStrokeWidth) {
			this.mAxisStrokeWidth = prmAxisStrokeWidth;
			return this;
		}

		Builder axisHeight(float prmAxisHeight) {
			this.mAxisHeight = prmAxisHeight;
			return this;
		}

		Builder labelTextColor(int prmAxisLabelColor) {
			this.mAxisLabelColor = prmAxisLabelColor;
			return this;
		}

		/**
		 * Writes the given float into mAxisLabelSize. mLabelPosition has no setter here and stays
		 * OUTSIDE.
		 */
		Builder labelPosition(float prmAxisLabelSize) {
			this.mAxisLabelSize = prmAxisLabelSize;
			return this;
		}

		/**
		 * Also writes mAxisLabelSize, so mOrientation stays HORIZONTAL. If both this and
		 * labelPosition are called, the later call's value wins.
		 */
		Builder orientation(float prmAxisLabelSize) {
			this.mAxisLabelSize = prmAxisLabelSize;
			return this;
		}

		Builder axisPosition(AXIS_POSITION prmAxisPosition) {
			this.mAxisPosition = prmAxisPosition;
			return this;
		}

		Axis Build() {
			return new Axis(this);
		}
	}
}
