// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.PolarChartStrategy;

/** A chart drawn around a centre (pie-like): its polar strategy gives the angles and radii. */
public abstract class PolarChartBase extends Chart {
    public PolarChartBase(Context context) {
        super(context);
    }

    public PolarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract PolarChartStrategy getPolarChartStrategy();
}
