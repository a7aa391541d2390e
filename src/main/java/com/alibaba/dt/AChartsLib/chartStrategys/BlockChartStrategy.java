/*
 * Base strategy for block-laid-out charts. After the parent's draw, it saves the viewport's block
 * states and lets each decorator draw in list order, computing the viewport block first for every
 * BlockDecorator. It then restores the states. It also stores the bar direction, VERTICAL by
 * default, exposed through its accessors.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlockChartStrategy extends ChartStrategy {

    private boolean isCubic = false;

    private boolean isNeedShadow = false;

    protected BarChartStrategy.BarChartDirection mBarChartType = BarChartStrategy.BarChartDirection.VERTICAL;

    static {
        ReportUtil.addClassCallTime(-1895280497);
    }

    public BarChartStrategy.BarChartDirection getBarChartOriention() {
        return mBarChartType;
    }

    public void setBarChartOriention(BarChartStrategy.BarChartDirection barChartType) {
        this.mBarChartType = barChartType;
    }

    public BlockChartStrategy(Chart chart) {
        super(chart);
    }

    @Override
    public ChartStrategy draw(Canvas canvas) {
        if (mChart.getChartData() != null) {
            // Nothing at all is drawn when chart data is null. Otherwise the parent draw runs
            // before any decorator.
            super.draw(canvas);
            ViewportHandler handler = mChart.getViewportHandler();
            handler.saveBlockStates(); //先保存区域的大小，在每一个Decorator中，区域都可能会改变
            for (ChartDecorator decorator : mDecoratorList) {
                // Decorators see the block state left by earlier ones in the list until the
                // restore after the loop.
                if (decorator instanceof BlockDecorator) calculateViewportBlock((BlockDecorator) decorator);
                decorator.draw(canvas);
            }
            handler.restoreBlockStates();
        }
        return this;
    }
}
