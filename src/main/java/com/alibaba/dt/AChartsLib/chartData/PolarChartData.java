/*
 * Polar chart data whose initXVals turns String x labels into ChartEntry objects numbered 0 to n-1
 * and sets the x range to that span; x values of other types do not fill mXVals.
 */
package com.alibaba.dt.AChartsLib.chartData;

import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 极坐标图的数据
 */

public class PolarChartData extends ChartData {

    static {
        ReportUtil.addClassCallTime(2141883699);
    }

    /**
     * 构造函数
     */
    public PolarChartData(List xVals, List yVals) {
        super(xVals, yVals);
    }

    @Override
    protected boolean initXVals() {
        if (super.initXVals()) {
            // Needs at least one x value; ["a","b","c"] gives entries 0, 1 and 2, with mMinX 0 and
            // mMaxX 2.
            if (mOriginXVals.get(0) instanceof String) {
                for (int i = 0; i < mOriginXVals.size(); i++) {
                    ChartEntry entry = new ChartEntry<>(i, mOriginXVals.get(i));
                    mXVals.add(entry);
                }
                mMaxX = mOriginXVals.size() - 1;
                mMinX = 0;
            }
            return true;
        } else {
            return false;
        }
    }


}
