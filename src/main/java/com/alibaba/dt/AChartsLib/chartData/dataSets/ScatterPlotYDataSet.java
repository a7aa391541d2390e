/*
 * Y data set for scatter charts that pairs each y value with a z value.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ScatterPlotYDataSet extends RectAxisChartDataSet{
	private List<Double> zVals = new ArrayList<>();
	private double maxRadiusSize = 0.5;

	static {
		ReportUtil.addClassCallTime(-1520621389);
	}

	public ScatterPlotYDataSet(List<Double> yVals) {
		super(yVals);
		if ( yVals == null || yVals.size() == 0 ) return;
		// Without given z values, each non-null y gets 0.5 and each null y gets null, so both
		// lists have the same length. For example, [1.0, null, 3.0] gives [0.5, null, 0.5].
		for (Double val : yVals) {
			if ( val == null ) zVals.add(null);
			else zVals.add(maxRadiusSize);
		}
	}

	public ScatterPlotYDataSet(List<Double> yVals, List<Double> zVals) {
		super(yVals);
		// Given z values are copied as they are, with no length check against yVals. Null or empty
		// yVals leave zVals empty.
		if ( yVals == null || yVals.size() == 0 || zVals == null) return;
		this.zVals.addAll(zVals);
	}

	public List<Double> getzVals() {
		return zVals;
	}
}
