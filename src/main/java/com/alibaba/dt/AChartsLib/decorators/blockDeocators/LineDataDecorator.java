/*
 * Strokes each line series of a line chart inside the plot area, clipped to the area between the
 * block insets. drawData takes its data from the chart unless isDefaultData is false, in which
 * case the data given to setChartData is used. drawDataFlow pairs each x data set with the y sets
 * that depend on its axis index. Each such set is built as a straight polyline or a cubic curve,
 * converted to pixels, and axis-swapped for horizontal charts. It is then stored on the set and
 * drawn with that set's colour, width and dash. Stacked or shadowed sets also get a filled area,
 * with stacked areas cut against the previously filled line so only the band between them is
 * filled.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.StackedLineDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.utils.Interpolation;
import com.alibaba.dt.AChartsLib.utils.MathUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class LineDataDecorator extends BaseAxisDataDecorator {
    private LineChartData mChartData;
    /**
     * While true, every draw reloads mChartData from the chart, overriding anything given to
     * setChartData.
     */
    private boolean isDefaultData = true;
    private Paint mShadowPainter;
    /**
     * Builds the smoothed paths for cubic sets.
     */
    private Interpolation mInterpolation;

    static {
        ReportUtil.addClassCallTime(996841566);
    }

    public LineDataDecorator(Chart chart) {
        super(chart);
    }

    @Override
    protected void init() {
        super.init();
        isResponse2Touch = true;
        mInterpolation = new Interpolation(mChart);
        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.STROKE);
        mDecoratorPainter.setStrokeWidth(2);
    }

    @Override
    public ChartDecorator draw(Canvas canvas) {
        canvas.save();
        // The clip keeps lines and fills inside the plot rectangle, so they never paint over
        // decorator blocks such as the legend or axes.
        canvas.clipRect(mChart.getViewportHandler().getBlockStartLeft(), mChart.getViewportHandler().getBlockStartTop(),mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight(),mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom());
        drawData(canvas);
        afterDraw(canvas);
        canvas.restore();
        return this;
    }

    public void setIsDefaultData(boolean isDefaultData) {
        this.isDefaultData = isDefaultData;
    }

    public void setChartData(LineChartData chartData) {
        this.mChartData = chartData;
    }

    public void drawData(Canvas canvas) {
        if (isDefaultData){
            // The chart's data must be a LineChartData, or this cast throws.
            mChartData = (LineChartData) mChart.getChartData();
        }
        if (mChartData != null){
            drawDataFlow(canvas);
        }
    }

    /**
     *
     * judge whether be one point on the chart
     * @param chartData
     */
    private boolean isSinglePoint(ChartData chartData){
        List<AxisXDataSet> xDataSets = chartData.getXVals();
        return xDataSets.size() == 1 && xDataSets.get(0).getXVals().size() == 1;
    }

    /**
     * if the chart has only one point
     * @param canvas
     */
    private void drawSinglePoint(Canvas canvas){
        canvas.save();
        List<AxisXDataSet> xDataSets = mChartData.getXVals();
        List<RectAxisChartDataSet> setList = mChartData.getYVals();
        float startPointIndex = ((ChartEntry) xDataSets.get(0).getXVals().get(0)).getIndex();
        for (RectAxisChartDataSet set : setList){
            Float[] dataMaxAndMin = MathUtil.caculateAxisYDataMaxAndMin(mChart,set.getAxisYIndex());
            if (set.getAxisXDependence() == xDataSets.get(0).getAxisXIndex()){
                float[] pointData = new float[]{startPointIndex, (Float) ((ChartEntry) set.getYVals().get(0)).getValue()};
                mDecoratorPainter.setStyle(Paint.Style.STROKE);
                mDecoratorPainter.setColor(set.getDataSetColor());
                mDecoratorPainter.setStrokeWidth(6);
                mChart.getTransformUtil().pointValuesToPixel(pointData,(float)mChartData.getMinX(),(float)mChartData.getMaxX(),dataMaxAndMin[0],dataMaxAndMin[1]);
                if (isHorizontal()){
                    mChart.getTransformUtil().pointOrientionChangeAndScale(pointData);
                }
                canvas.drawPoint(pointData[0],pointData[1],mDecoratorPainter);
            }
        }
        canvas.restore();
    }

    private void drawDataFlow(Canvas canvas){
        List<AxisXDataSet> xDataSets = mChartData.getXVals();
        List<RectAxisChartDataSet> setList = mChartData.getYVals();
        // Holds the last path that received a fill; it becomes the lower boundary for the next
        // stacked set's fill.
        Path lastPath = null;
        if (xDataSets == null && setList == null){
            return;
        }
        for (AxisXDataSet axisXDataSet : xDataSets){
            for (RectAxisChartDataSet set : setList){
                // The y range comes from the set's own y axis index, so series on different y axes
                // scale independently.
                Float[] dataMaxAndMin = MathUtil.caculateAxisYDataMaxAndMin(mChart,set.getAxisYIndex());
                // A set is drawn only with the x data set whose axis index it depends on.
                if (set.getAxisXDependence() == axisXDataSet.getAxisXIndex()){
                    mDecoratorPainter.setStyle(Paint.Style.STROKE);
                    mDecoratorPainter.setColor(set.getDataSetColor());
                    mDecoratorPainter.setStrokeWidth(set.getStrokeWidth());
                    Path path = new Path();
                    // Collects the pixel position of the first point after each null gap;
                    // drawCubicSet uses these to shift each curve segment into place.
                    List<float[]> pxCacheData = new ArrayList<>();
                    if (set.isCubic){
                        drawCubicSet(axisXDataSet,set,path,pxCacheData,dataMaxAndMin);
                    } else {
                        drawLineSet(axisXDataSet,set,path,dataMaxAndMin);
                    }
                    // Both builders return pixel-space paths, so the horizontal axis swap is
                    // applied once here, for either kind of path.
                    if(isHorizontal()){
                        mChart.getTransformUtil().orientionChangeAndScale(path);
                    }
                    // Overwrites the path drawLineSet stored, so the set keeps the final,
                    // orientation-adjusted path.
                    set.setBufferedPath(path);
                    if (set.isDash){
                        // Dashes are 15 px on and 6 px off.
                        mDecoratorPainter.setPathEffect(new DashPathEffect(new float[]{15,6},0));
                    }else {
                        // The painter is shared by all sets, so the effect must be cleared here;
                        // otherwise a previous dashed set's effect would carry over.
                        mDecoratorPainter.setPathEffect(null);
                    }
                    canvas.drawPath(path,mDecoratorPainter);
                    if (set instanceof StackedLineDataSet || set.isShadow){
                        drawShadow(canvas,path,lastPath,axisXDataSet,set);
                        // Only filled sets update lastPath, so a stacked set is cut against the
                        // nearest earlier filled set, not the nearest set of any kind.
                        lastPath = path;
                    }
                    set.setIsNewData(false);
                }
            }
        }
    }

    /**
     *
     * draw Bezi data Set for line data
     * @param xDataSet
     * @param set
     * @param cubicPath
     * @param pxCacheData
     * @param dataMaxAndMin
     */
    private void drawCubicSet(AxisXDataSet xDataSet, RectAxisChartDataSet set, Path cubicPath, List<float[]> pxCacheData, Float[] dataMaxAndMin){
        List<List<Double>> yDataPack = new ArrayList<>();
        List<List<ChartEntry>> xDataPack = new ArrayList<>();
        List<Double> yDataList = new ArrayList<>();
        boolean gapBefore = false;
        int lastIndex = 0;
        int xIndex = 0;
        // Splits the original y values into runs at each null; each run is paired with its x
        // entries in [lastIndex, xIndex). For example, [1, 2, null, 3, 4] gives the runs [1, 2] (x
        // 0–2) and [3, 4] (x 3–5).
        for (Object object : set.getOriginYVals()) {
            if (object == null){
                if (yDataList.size() != 0){
                    List<Double> yVal = new ArrayList<>();
                    yVal.addAll(yDataList);
                    yDataPack.add(yVal);
                    List<ChartEntry> xEntries = new ArrayList<>();
                    xEntries.addAll(xDataSet.getOriginXVals().subList(lastIndex,xIndex));
                    xDataPack.add(xEntries);
                    yDataList.clear();
                }
                gapBefore = true;
            } else {
                if (yDataList.size() == 0) {
                    if (gapBefore) {
                        // Records the pixel point of the first value after a gap; its x is the
                        // position in the original list, such as 3 in the example above.
                        float[] px = new float[]{xIndex, ((Double) object).floatValue()};
                        mChart.getTransformUtil().pointValuesToPixel(px, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), dataMaxAndMin[0], dataMaxAndMin[1]);
                        pxCacheData.add(px);
                    }
                    lastIndex = xIndex;
                }
                gapBefore = false;
                yDataList.add((Double) object);
            }
            xIndex++;}
        // Flushes the last run, since the data need not end with a null.
        if (yDataList.size() != 0){
            List<Double> yVal = new ArrayList<>();
            yVal.addAll(yDataList);
            yDataPack.add(yVal);
            List<ChartEntry> xEntries = new ArrayList<>();
            xEntries.addAll(xDataSet.getOriginXVals().subList(lastIndex,xIndex));
            xDataPack.add(xEntries);
            yDataList.clear();
        }
        if (yDataPack.size() == 0){
            mInterpolation.getPath(xDataSet,set, (float) mChart.getChartData().getMinX(),(float)mChart.getChartData().getMaxX(),dataMaxAndMin[0],dataMaxAndMin[1]);
        } else {
            int dataSetIndex = 0;
            for(List<Double> yVal : yDataPack){
                // The pixel x of data index 0 is the reference for shifting each separately built
                // run.
                float[] px = new float[]{0,0};
                mChart.getTransformUtil().pointValuesToPixel(px, (float) mChart.getChartData().getMinX(), (float) mChart.getChartData().getMaxX(), dataMaxAndMin[0], dataMaxAndMin[1]);
                Path path = mInterpolation.getPath(new AxisXDataSet(xDataPack.get(dataSetIndex)),new AxisYDataSet(yVal), (float) mChart.getChartData().getMinX(),(float)mChart.getChartData().getMaxX(),dataMaxAndMin[0],dataMaxAndMin[1]);
                // More runs than cached points means the data began without a gap, so run 0 stays
                // put and run i aligns to cache[i-1]. In the example, run 1 shifts by px(3) −
                // px(0). Otherwise every run follows a gap and aligns to cache[i].
                if (yDataPack.size() > pxCacheData.size()){
                    if (dataSetIndex != 0 && pxCacheData.size() > 0){
                        path.offset(pxCacheData.get(dataSetIndex - 1)[0] - px[0],0);
                    }
                }else {
                    if (pxCacheData.size() > 0){
                        path.offset(pxCacheData.get(dataSetIndex)[0] - px[0],0);
                    }
                }
                dataSetIndex++;
                cubicPath.addPath(path);
            }
        }
    }
    /**
     *
     * draw normal line data
     * @param xDataSet
     * @param set
     * @param path
     * @param dataMaxAndMin
     */
    private void drawLineSet(AxisXDataSet xDataSet,RectAxisChartDataSet set,Path path, Float[] dataMaxAndMin){
        Path linePath = new Path();
        List<ChartEntry> setList = set.getYVals();
        boolean isBreak = false;
        // Starts at the x data set's min x, cast to int, and skips indexes past the end of the y
        // list.
        for(int i = (int)xDataSet.getMinX(); i < xDataSet.getXVals().size();i++) {
            if (i < setList.size()) {
                // A null value flushes the current segment into path and resets it, so the line
                // breaks there. For [5, null, 7, 8], this gives moveTo(0,5), then moveTo(2,7) and
                // lineTo(3,8).
                if(setList.get(i).getValue() == null){
                    path.addPath(linePath);
                    linePath.reset();
                    isBreak = true;
                }else {
                    // The first index, and the first value after a break, use moveTo so that no
                    // segment bridges the gap.
                    if (i != (int) xDataSet.getMinX() && !isBreak) {
                        linePath.lineTo(i, ((Double) setList.get(i).getValue()).floatValue());
                    } else {
                        linePath.moveTo(i, ((Double) setList.get(i).getValue()).floatValue());
                        isBreak = false;
                    }
                }
            }
        }
        path.addPath(linePath);
        // Converts the whole path to pixels using the chart's x range and this set's y-axis range.
        mChart.getTransformUtil().transValueToPx(path,(float) mChart.getChartData().getMinX(),(float)mChart.getChartData().getMaxX(),dataMaxAndMin[0],dataMaxAndMin[1]);
        set.setBufferedPath(path);
    }


    /**
     *
     * calculate the shadow in line data ( for stack changes when put bar data and line data together)
     * @param linePath
     * @param stackPath
     * @param set
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void drawShadow(Canvas canvas,Path linePath, Path stackPath, AxisXDataSet xDataSet, RectAxisChartDataSet set) {
        // Closes the line into an area. From the line's end it runs down to value 0 at the last x
        // index, then to value 0 at the first x index, and close() joins back to the line's start.
        Path filledPath = new Path();
        filledPath.addPath(linePath);
        float[] startPoint = new float[4];
        List<ChartEntry> xDatas = xDataSet.getXVals();
        // Requires a non-empty x list.
        startPoint[0] = xDatas.get(xDatas.size() - 1).getIndex();
        startPoint[1] = 0;
        startPoint[2] = xDatas.get(0).getIndex();
        startPoint[3] = 0;
        mChart.getTransformUtil().pointValuesToPixel(startPoint);
        if (isHorizontal()){
            mChart.getTransformUtil().pointOrientionChangeAndScale(startPoint);
        }
        filledPath.lineTo(startPoint[0],startPoint[1]);
        filledPath.lineTo(startPoint[2],startPoint[3]);
        filledPath.close();

        // For stacked sets, the previous filled line is closed to the same baseline and XOR'd with
        // this area, leaving the band between the two lines. Path.op needs API 19; on older
        // devices the full area down to the baseline is filled.
        if (stackPath != null && set instanceof StackedLineDataSet) {
            if (Build.VERSION.SDK_INT >= 19){
                Path stackedPath = new Path();
                stackedPath.addPath(stackPath);
                stackedPath.lineTo(startPoint[0],startPoint[1]);
                stackedPath.lineTo(startPoint[2],startPoint[3]);
                stackedPath.close();
                filledPath.op(stackedPath, Path.Op.XOR);
            }
        }
        set.setBufferedShadowPath(filledPath);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
        mDecoratorPainter.setColor(set.getShadowColor());
        canvas.drawPath(filledPath,mDecoratorPainter);
        // Restores full opacity on the shared painter after filling with the shadow colour.
        mDecoratorPainter.setAlpha(255);
    }
}
