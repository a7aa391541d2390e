/*
 * Base class for decorators that reserve a strip along the chart edges. It stores the strip sizes
 * in pixels, lists which sides are nonzero, and exposes the content bounds held by ChartDecorator.
 * Subclasses override init, preDrawDataSolution and draw. Each constructor calls init, so an
 * override runs before the subclass's own field initializers, and a field with an initializer is
 * set again after init returns.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartStrategys.BarChartStrategy;
import com.alibaba.dt.AChartsLib.chartStrategys.BlockChartStrategy;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.enums.BlockPosition;
import com.alibaba.dt.AChartsLib.utils.DpToPixelUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlockDecorator extends ChartDecorator {
    protected PlaceholderAttr mHolderAttr = PlaceholderAttr.FRAME;
    /**
     * Holds the sides whose size is above EPSILON, in the order LEFT, RIGHT, TOP, BOTTOM.
     */
    protected List<BlockPosition>  mBlockPositon = new ArrayList<>();
    protected boolean isBlock = true;
    protected float blockLeft=0,blockRight=0,blockTop=0,blockBottom=0;

    static {
        ReportUtil.addClassCallTime(-1722577523);
    }

    public static enum PlaceholderAttr {
        BLOCK_HORIZONTAL,
        BLOCK_VERTICAL,
        FRAME,
    }

    public BlockDecorator(Chart chart) {
        super(chart);
        init();
    }

    public BlockDecorator(Chart chart, Float startX, Float endX) {
        super(chart, startX, endX);
        init();

    }

    public BlockDecorator(Chart chart,Float startX,Float endX, int placeholder) {
        super(chart,startX,endX, placeholder);
        init();

    }

    /**
     * ORs isNewData over every Y data set; the call comes first in each OR, so every set is
     * queried even after a true, and an empty list gives false.
     */
    protected boolean isNewData(){
        boolean isNewData = false;
        ChartData data = mChart.getChartData();
        List<? extends AxisYDataSet> dataset = data.getYVals();
        Iterator<? extends AxisYDataSet> it = dataset.iterator();
        while (it.hasNext()){
            AxisYDataSet set = it.next();
            isNewData = set.isNewData()||isNewData;
        }
        return isNewData;
    }

    protected void preDrawDataSolution(){

    }

    public ChartDecorator setBlockSize(float left, float top, float right, float bottom) {
        // Takes dp and multiplies by display density, e.g. top 20 at density 2.0 stores 40 px and
        // lists TOP only.
        float density = DpToPixelUtil.getScreenDisplayMetrics(mChart.getContext()).density;
        blockLeft = left * density;
        blockTop = top * density;
        blockRight = right * density;
        blockBottom = bottom * density;
        // Each call replaces the earlier positions. Sides at or below EPSILON count as empty.
        mBlockPositon.clear();
        if (blockLeft > EPSILON) {
            mBlockPositon.add(BlockPosition.LEFT);
        }
        if (blockRight > EPSILON) {
            mBlockPositon.add(BlockPosition.RIGHT);
        }
        if (blockTop > EPSILON) {
            mBlockPositon.add(BlockPosition.TOP);
        }
        if (blockBottom > EPSILON) {
            mBlockPositon.add(BlockPosition.BOTTOM);
        }
        return this;
    }

    /**
     * Same as setBlockSize but stores the pixel values unchanged; the legend passes its measured
     * height here.
     */
    public void setBlockSizeWithPx(float left, float top, float right, float bottom) {
        mBlockPositon.clear();
        blockLeft = left;
        blockTop = top;
        blockRight = right;
        blockBottom = bottom;
        if (blockLeft > EPSILON) {
            mBlockPositon.add(BlockPosition.LEFT);
        }
        if (blockRight > EPSILON) {
            mBlockPositon.add(BlockPosition.RIGHT);
        }
        if (blockTop > EPSILON) {
            mBlockPositon.add(BlockPosition.TOP);
        }
        if (blockBottom > EPSILON) {
            mBlockPositon.add(BlockPosition.BOTTOM);
        }
    }

    protected boolean isHorizontal(){
        // The chart strategy must be a BlockChartStrategy, or the cast throws a
        // ClassCastException.
        return ((BlockChartStrategy)mChart.getChartStrategy()).getBarChartOriention()== BarChartStrategy.BarChartDirection.HORIZONTAL;
    }

    public float getBlockLeft() {
        return blockLeft;
    }

    public float getBlockRight() {
        return blockRight;
    }

    public float getBlockTop() {
        return blockTop;
    }

    public float getBlockBottom() {
        return blockBottom;
    }

    protected void init(){};

    @Override
    public ChartDecorator draw(Canvas c) {
        // The base draws nothing and returns null.
        return null;
    }

    public float getContentLeft(){
        return mStartX;
    }

    public float getContentRight(){
        return mEndX;
    }

    public float getContentTop(){
        return mStartY;
    }

    public float getContentBottom(){
        return mEndY;
    }

    public boolean isBlock() {
        return isBlock;
    }

    private static final float EPSILON = 1e-7f;

    /**
     * Returns the live list, so callers see later rebuilds and any change they make reaches this
     * decorator.
     */
    public List<BlockPosition> getBlockPosition() {
        return mBlockPositon;
    }

}
