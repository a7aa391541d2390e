/*
 * Chart entry for polar charts that adds a sweep angle to the index and value. It extends the raw
 * ChartEntry, so getValue returns Object and needs a cast.
 */
package com.alibaba.dt.AChartsLib.chartData.entries;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PolarChartEntry<T extends Double> extends ChartEntry{

    static {
        ReportUtil.addClassCallTime(1325217162);
    }

    public float getSweepAngle() {
        return mSweepAngle;
    }

    private float mSweepAngle;

    public PolarChartEntry(float index, T value, float sweepAngle) {
        super(index, value);
        mSweepAngle = sweepAngle;
    }
}
