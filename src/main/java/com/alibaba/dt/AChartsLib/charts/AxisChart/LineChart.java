/*
 * Line chart view. Its initialize builds a BlockChartStrategy carrying title, legend and
 * LineChartStrategy decorators in that order, then installs a LineChartConfig. Data storage and
 * the buffer's redraw flag are inherited from BaseAxisChart.
 */
package com.alibaba.dt.AChartsLib.charts.AxisChart;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.LineChartStrategy;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BaseLegendDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.TitleDecorator;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 线图
 *
 */
public class LineChart extends BaseAxisChart {
    static {
        ReportUtil.addClassCallTime(1782712768);
    }

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs) {
        super.initialize(context, attrs);
        mChartStrategy = new BlockChartStrategy(this);

        mChartStrategy.addDecorator(new TitleDecorator(this));
        mChartStrategy.addDecorator(new BaseLegendDecorator(this));
        mChartStrategy.addDecorator(new LineChartStrategy(this));
        // Set after super.initialize, replacing any config the superclass may have left.
        mChartConfig=new LineChartConfig();

    }
}
