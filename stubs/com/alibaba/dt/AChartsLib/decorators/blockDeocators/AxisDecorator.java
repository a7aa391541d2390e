// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.axis.AxisConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.alibaba.dt.AChartsLib.utils.MathUtil;

import java.util.List;

/**
 * The axes of a rectangular chart: it reserves room along the left and bottom edges and writes the
 * y values of the grid lines (the same five steps as the grid) on the left and the x labels of the
 * first x data set along the bottom.
 */
public class AxisDecorator extends BlockDecorator {
    /** The x axes a data set can hang on; the id is its index in the chart config's x axes. */
    public enum XAxisLocation {
        BOTTOM(0), TOP(1), BOTTOM_BELOW(2);

        private final int id;

        XAxisLocation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /** The y axes a data set can hang on; the id is its index in the chart config's y axes. */
    public enum YAxisLocation {
        LEFT(0), RIGHT(1), RIGHT_EXTRA(2);

        private final int id;

        YAxisLocation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /** As many steps as the grid draws lines. */
    private static final int STEP_COUNT = 5;

    public AxisDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        // Room for the labels, in dp: left for the y values, bottom for the x labels.
        setBlockSize(40, 10, 16, 24);
        mDecoratorPainter.setAntiAlias(true);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        ChartData data = mChart.getChartData();
        if (data == null || data.getYVals() == null || data.getYVals().isEmpty()) {
            return this;
        }
        float density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        AxisConfig yConfig = mChart.getChartConfig().yAxis.get(YAxisLocation.LEFT.getId());
        if (!yConfig.isHidden) {
            applyTextStyle(yConfig, density);
            mDecoratorPainter.setTextAlign(Paint.Align.RIGHT);
            float x = mChart.getViewportHandler().getBlockStartLeft() - 4 * density;
            for (float value : MathUtil.caculateLinePosition(data, STEP_COUNT)) {
                float[] point = {(float) data.getMinX(), value};
                mChart.getTransformUtil().pointValuesToPixel(point);
                canvas.drawText(yConfig.getTextFormatter().formatter(value), x,
                        point[1] + mDecoratorPainter.getTextSize() / 3, mDecoratorPainter);
            }
        }
        AxisConfig xConfig = mChart.getChartConfig().xAxis.get(XAxisLocation.BOTTOM.getId());
        List xSets = data.getXVals();
        if (!xConfig.isHidden && xSets != null && !xSets.isEmpty() && xSets.get(0) instanceof AxisXDataSet) {
            applyTextStyle(xConfig, density);
            mDecoratorPainter.setTextAlign(Paint.Align.CENTER);
            float y = mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom()
                    + mDecoratorPainter.getTextSize() + 4 * density;
            for (Object item : ((AxisXDataSet<?>) xSets.get(0)).getXVals()) {
                ChartEntry<?> entry = (ChartEntry<?>) item;
                float[] point = {entry.getIndex(), (float) data.getMinY()};
                mChart.getTransformUtil().pointValuesToPixel(point);
                Object label = entry.getValue();
                canvas.drawText(label == null ? "" : xConfig.getTextFormatter().formatter(String.valueOf(label)),
                        point[0], y, mDecoratorPainter);
            }
        }
        return this;
    }

    private void applyTextStyle(AxisConfig config, float density) {
        float size = config.labelFont != null ? config.labelFont : config.textSize;
        mDecoratorPainter.setTextSize(size * density);
        String color = config.labelTextColor != null ? config.labelTextColor : config.textColor;
        try {
            mDecoratorPainter.setColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            mDecoratorPainter.setColor(Color.GRAY);
        }
    }
}
