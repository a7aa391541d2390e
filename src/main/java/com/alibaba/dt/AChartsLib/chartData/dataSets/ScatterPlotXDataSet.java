/*
 * X data set for scatter or bubble charts that keeps a second list, the z values that size each
 * bubble, alongside the x values.
 */
package com.alibaba.dt.AChartsLib.chartData.dataSets;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * xVal --- x轴
 * zVal --- 决定气泡大小的尺寸
 */
public class ScatterPlotXDataSet extends AxisXDataSet{

	private List<Double> zVals = new ArrayList<>();

	static {
		ReportUtil.addClassCallTime(1031535572);
	}

	public ScatterPlotXDataSet(List prmXVals, List prmZVals) {
		super(prmXVals);
		if ( prmZVals != null && prmZVals.size() != 0) {
			this.zVals.addAll(prmZVals);
		}

		// When z values are present, xMin and xMax are recomputed from them rather than from the x
		// values, replacing what the superclass set. For example, z [3.0, 1.0, 5.0] gives xMin 1.0
		// and xMax 5.0. Each element is cast to Double.
		if ( prmZVals != null && prmZVals.size() != 0 ) {
			for ( int i = 0 ; i < prmZVals.size(); i++) {
				if ( i == 0 ) xMax = xMin = (Double) prmZVals.get(i);
				else {
					if ( xMin > (Double) prmZVals.get(i) ) xMin = (Double) prmZVals.get(i);
					if ( xMax < (Double) prmZVals.get(i) ) xMax = (Double) prmZVals.get(i);
				}
			}
		}
	}

	public List<Double> getzVals() {
		return zVals;
	}
}
