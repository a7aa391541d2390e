/*
 * Draws grouped bars inside the chart's block area. draw() clips the canvas to that area and calls
 * drawData(). drawData() picks the data and reads the bar direction from the chart's
 * BlockChartStrategy. drawBars() then places one bar per y dataset per x entry in value space,
 * maps each bar to pixels with the chart's transform util and fills it with its dataset color.
 * Finally the inherited afterDraw() paints the animation mask, and the canvas state is restored.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * @Description: bar data descorator
 */
public class BarDataDecorator extends BaseAxisDataDecorator {

    protected float mHorizontalOffset = 0;
    // Decorator data
    protected BarChartData mChartData;
    // type of bar chart
    protected BarChartStrategy.BarChartDirection mBarChartType;

    // whether use default data
    private boolean isDefaultData = true;
    protected float innerBetweenWidth;//每个BarChartGroup内部bar的间距
    protected float outerBetweenWidth;//outer group之间的间距

    static {
        ReportUtil.addClassCallTime(1106141693);
    }

    /**
     * Constructor
     */
    public BarDataDecorator(Chart chart) {
        super(chart);

    }

    /**
     * Override
     */
    @Override
    protected void init() {
        super.init();

        // Turns on touch handling for bar charts. This runs after super.init(), so it takes
        // priority over anything set there.
        this.isResponse2Touch = true;
        // paint setting
        mDecoratorPainter.setAntiAlias(true);
        // Replaces the FILL style that BaseAxisDataDecorator.init set just before, because this
        // line runs after super.init().
        mDecoratorPainter.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * The clip spans from the viewport's block start left and top to the content size minus its
     * block start right and bottom. The mask that afterDraw paints is also kept inside that clip,
     * and restore() removes the clip for later layers.
     */
    @Override
    public ChartDecorator draw(Canvas canvas) {
        // save state
        canvas.save();

        // limit canvas clip
        canvas.clipRect(mChart.getViewportHandler().getBlockStartLeft(), mChart.getViewportHandler().getBlockStartTop(),
                mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(), mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom());
        // draw data
        drawData(canvas);
        // after draw(animation and etc...)
        afterDraw(canvas);
        canvas.restore();
        return this;
    }

    /**
     * While this is true, drawData reloads the chart's own data on every draw, replacing anything
     * passed to setChartData. Call this with false first for setChartData to take effect.
     */
    public void setIsDefaultData(boolean defaultData) {
        isDefaultData = defaultData;
    }

    public void setChartData(BarChartData chartData){
        mChartData=chartData;
    }

    public void drawData(Canvas canvas) {
        if(isDefaultData) {
            // The chart's data must be a BarChartData, or this cast throws a ClassCastException.
            mChartData = (BarChartData) mChart.getChartData();
        }
        // With no data, nothing is drawn, and draw still runs afterDraw and returns this.
        if (mChartData == null) {
            return;
        }

        // 获取柱状图的方向
        mBarChartType = ((BlockChartStrategy) mChart.getChartStrategy()).getBarChartOriention();

        // 绘制柱状图
        drawBars(canvas, mBarChartType);

    }

    /**
     * Uses the index gap between the first two entries of the first x dataset. With indices 2 and
     * 4 the group width is 2. With no x datasets, or fewer than two entries, it falls back to 1.
     */
    protected float calculateGroupWidth(ChartData chartData) {
        float groupWidth = 1;
        List<AxisXDataSet> xValList = chartData.getXVals();
        List<AxisYDataSet> yValList = chartData.getYVals();
        if (xValList == null || xValList.isEmpty()) {
            return groupWidth;
        }
        AxisXDataSet axisXDataSet = xValList.get(0);
        if (axisXDataSet.getXVals().size() > 1) {
            groupWidth = ((ChartEntry) axisXDataSet.getXVals().get(1)).getIndex() - ((ChartEntry) axisXDataSet.getXVals().get(0)).getIndex();
        }
        return groupWidth;
    }


    protected void drawBars(Canvas canvas, BarChartStrategy.BarChartDirection mBarChartOriention) {
        List<AxisXDataSet> xValList = mChartData.getXVals();
        List<AxisYDataSet> yValList = mChartData.getYVals();
        if (xValList == null || yValList == null) {
            return;
        }
        float groupWidth = calculateGroupWidth(mChartData);
        //计算每一个柱子的宽度和间隔
        float unitWidth = groupWidth / (yValList.size() + 3.0f + (yValList.size() - 1) / 2.0f);
        innerBetweenWidth = unitWidth / 2;
        outerBetweenWidth = unitWidth * 3;
        float[] posAxis = new float[2];
        for (AxisXDataSet axisXDataSet : xValList) {
            for (int j = 0; j < axisXDataSet.getXVals().size(); j++) {
                float xOffset = 0;
                // The group starts half a group width left of the entry's index. With an even
                // number of datasets it is shifted a further half inner gap to the left.
                if (yValList.size() % 2 == 0) {
                    //如果是偶数个数据集
                    xOffset = ((ChartEntry) axisXDataSet.getXVals().get(j)).getIndex() - groupWidth / 2 - innerBetweenWidth / 2;
                } else {
                    xOffset = ((ChartEntry) axisXDataSet.getXVals().get(j)).getIndex() - groupWidth / 2;
                }
                for (int k = 0; k < yValList.size(); k++) {
                    // Skips y datasets bound to a different x axis. k still counts them, so each
                    // dataset keeps its own slot within the group.
                    if (yValList.get(k).getAxisXDependence() != axisXDataSet.getAxisXIndex()) {
                        continue;
                    }
                    // The y bounds for this dataset's own Y axis. Together with the data's min and
                    // max x, they map the value-space rectangle to pixels.
                    Float[] range = MathUtil.caculateAxisYDataMaxAndMin(mChart, yValList.get(k).getAxisYIndex());
                    //渲染开始部分
                    Path rectPath = new Path();
                    AxisYDataSet axisYDataSet = yValList.get(k);
                    // A y dataset shorter than its x entries simply has no bar at the missing
                    // positions.
                    if (j >= axisYDataSet.getYVals().size()) {
                        //安全性保护，如果越界则跳过
                        continue;
                    }
                    ChartEntry entry = (ChartEntry) axisYDataSet.getYVals().get(j);
                    //0 为最左侧坐标
                    posAxis[0] = xOffset + k * unitWidth + k * innerBetweenWidth + outerBetweenWidth / 2;

                    //柱状图的数值高度
                    if (entry.getValue() == null) {
                        //如果为空的话，默认为0处理
                        posAxis[1] = 0;
                    } else {
                        // Non-null values must be Double, or this cast throws.
                        posAxis[1] = ((Double) entry.getValue()).floatValue();
                    }

                    // The rectangle is built in value units first and converted to pixels only
                    // afterwards, so one set of layout numbers serves both orientations.
                    drawRect(rectPath, posAxis, unitWidth);
                    //转换坐标至px
                    mChart.getTransformUtil().transValueToPx(rectPath, (float) mChartData.getMinX(), (float) mChartData.getMaxX(),
                            range[0], range[1]);

                    // For horizontal bars the already-converted path is swapped and scaled.
                    if (mBarChartOriention == BarChartStrategy.BarChartDirection.HORIZONTAL) {
                        //需要进行左右调转
                        mChart.getTransformUtil().orientionChangeAndScale(rectPath);
                    }
                    // The color is set again for every bar, which undoes the white that afterDraw
                    // left on the shared paint during animation.
                    mDecoratorPainter.setColor(axisYDataSet.getDataSetColor());

                    canvas.drawPath(rectPath, mDecoratorPainter);
                }
            }
        }


    }

    protected void drawRect(Path rectPath, float[] posAxis, float unitWidth) {
        // 开始位置矩形
        float left = posAxis[0];
        float top = posAxis[1];
        // Each bar runs from the value 0 baseline to value × animation factor. A value of 10 at
        // factor 0.5 reaches 5, and at factor 0 the bar is flat.
        rectPath.addRect(left, top * mChart.getChartAnimator().getAnimationFactor(), posAxis[0] + unitWidth, 0, Path.Direction.CW);
    }


}
