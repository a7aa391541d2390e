/*
 * Turns one x/y data set into an Android Path of cubic Bézier segments that pass through each
 * point. Points are first converted to pixels through the chart's transform util, then fed one by
 * one into a small state machine. lineStart resets it, point emits a segment once three points are
 * known, and lineEnd draws the last segment, so the three must be called in that order on one
 * instance. The fields hold the previous two points, the last tangent and how many points have
 * been seen.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Array;
import java.util.List;

/*将点通过贝塞尔曲线的形式描述*/
public class Interpolation {

    private float _x0;
    private float _x1;
    private float _y0;
    private float _y1;
    private int _point;

    private Chart mChart;

    static {
        ReportUtil.addClassCallTime(1461274020);
    }

    public Interpolation(Chart chart) {
        mChart = chart;
    }

    public Path getPath(AxisXDataSet xdataSet, AxisYDataSet ydataSet, float phaseX, float phaseY, float scaleX, float scaleY) {
        float[][] pointArray = transDataSetToPointArray(xdataSet, ydataSet);

        return getPath(pointArray, ydataSet, phaseX, phaseY, scaleX, scaleY);
    }

    public Path getPath(float[][] points, AxisYDataSet dataSet,float phaseX, float phaseY, float scaleX, float scaleY) {
        float[][] xypoints = xyPoint2xyJoinArray(points, phaseX, phaseY, scaleX, scaleY);
        return getCubicBezierPath(xypoints);
    }

    /*一维转二维*/
    public float[][] xyPoint2xyJoinArray(float[][] array, float phaseX, float phaseY, float scaleX, float scaleY) {

                 /*换算成各个点的像素数据*/
        float[] valsBuffer2 = new float[array.length * 2];
        // The flat buffer holds two floats per row, so each row must have exactly two values; the
        // transform util rewrites this x,y buffer, and the pixels are read back from it in pairs.
        int bufferIndex2 = 0;
        for (int i = 0; i < array.length; i++) {
            for (int k = 0; k < array[i].length; k++) {
                valsBuffer2[bufferIndex2++] = array[i][k];
            }
        }

        mChart.getTransformUtil().pointValuesToPixel(valsBuffer2, phaseX, phaseY, scaleX, scaleY);
        float[][] valsBuffer = (float[][]) Array.newInstance(float.class, array.length, 2);
        bufferIndex2 = 0;
        for (int i = 0; i < array.length; i++) {
            valsBuffer[i][0] = valsBuffer2[bufferIndex2++];
            valsBuffer[i][1] = valsBuffer2[bufferIndex2++];
        }

        return valsBuffer;
    }

    /*返回由ydataset决定的贝塞尔曲线*/
    private Path getCubicBezierPath(float[][] array) {
        Path path = new Path();
        this.lineStart();
        double i = array.length;
        for (int j = 0; j < i; j++) {
            this.point(path, array[j][0], array[j][1]);
        }
        this.lineEnd(path);
        return path;
    }

    /*将yDataset转为一个二维坐标*/
    public float[][] transDataSetToPointArray(AxisXDataSet xdataSet, AxisYDataSet ydataSet) {
        float[][] pointArray;            //每条线的数据点,包含了x和y两个坐标点

            // Rows are sized by the y list, but filling stops at the end of either list or at the
            // first null y value; rows after that keep their default 0 values. X comes from the
            // entry's getIndex, not its value.
            pointArray = (float[][]) Array.newInstance(float.class, ydataSet.getYVals().size(), 2);
            int index = 0;
            List<ChartEntry> valuesList = ydataSet.getYVals();
            List<ChartEntry> valuesXList = xdataSet.getXVals();

            for (int y = 0; y < valuesXList.size() && y < valuesList.size() && valuesList.get(y).getValue() != null; index++, y++) {
                pointArray[index][0] = valuesXList.get(y).getIndex();
                pointArray[index][1] = ((Double)valuesList.get(y).getValue()).floatValue();
            }

        return pointArray;
    }


    /**
     * Zero counts as positive.
     */
    private float sign(float x) {
        if (x < 0.0F)
            return -1;
        return 1;
    }

    /**
     * Returns b whenever a is NaN or positive infinity, otherwise the smaller of the two.
     */
    private float ACMin(float a, float b) {
        if (!Float.isNaN(a) && Float.valueOf(a) != Float.POSITIVE_INFINITY) {
            return (a < b) ? a : b;
        }
        return b;
    }

    /**
     * Tangent at the middle point (_x1,_y1) from the secants to its neighbours: zero when they
     * differ in sign, otherwise bounded by the smaller secant and half the weighted slope p, which
     * keeps the curve monotone between points. Example (0,0),(1,1),(2,3): s0=1, s1=2, p=1.5,
     * f=2*min(1,2,0.75)=1.5.
     */
    float slope3(float x2, float y2) {
        float x1 = _x1;
        float y1 = _y1;
        float x0 = _x0;
        float y0 = _y0;
        float h0 = x1 - x0;
        float h1 = x2 - x1;
        float s0 = (y1 - y0);
        // A zero rise is set to 0 directly, so a zero width with no rise gives 0 rather than 0/0.
        if (s0 != 0)
            s0 /= h0;
        else
            s0 = 0.0F;
        float s1 = (y2 - y1);

        if (s1 != 0)
            s1 /= h1;
        else
            s1 = 0.0F;
        float p = (s0 * h1 + s1 * h0) / (h0 + h1);

        float a = sign(s0);

        float b = sign(s1);
        float f = 0.0F;
        if (a + b != 0.0F) {
            f = a + b;
            f *= ACMin(ACMin(Math.abs(s0), Math.abs(s1)), 0.5F * Math.abs(p));
            if (Float.isNaN(f)) {
                if ((a + b) < 0.0F) {
                    f = Float.NEGATIVE_INFINITY;
                } else {
                    f = Float.POSITIVE_INFINITY;
                }
            }
        }

        return f;
    }

    /**
     * One-sided tangent for the end point, (3 * secant - t) / 2, where t is the tangent at the
     * segment's start; a NaN width returns t unchanged.
     */
    float slope2(float t) {
        float h = _x1 - _x0;
        return (!Float.isNaN(h)) ? (3 * (_y1 - _y0) / h - t) / 2 : t;
    }

    /**
     * Must run before the first point; NaN in _x1/_y1 also keeps the first point from matching the
     * duplicate check in point.
     */
    void lineStart() {
        _x0 = _x1 = _y0 = _y1 = _t0 = Float.NaN;
        _point = 0;
    }

    /**
     * Two points only get a straight line; three or more still owe the last segment, drawn with
     * the end tangent from slope2. A single point leaves just the move and the circle.
     */
    void lineEnd(Path path) {
        switch (_point) {
            case 2:
                lineTo(path, _x1, _y1);
                break;
            case 3:
                point2(path, _t0, slope2(_t0));
                break;
            default:
                break;
        }
    }

    /**
     * Tangent at (_x1,_y1) from the previous point call, reused as the start tangent of the next
     * segment.
     */
    private float _t0;

    void lineTo(Path path, float x, float y) {
        path.lineTo(x, y);
    }

    void moveTo(Path path, float x, float y) {
        path.moveTo(x, y);
        // Marks the starting point with a circle of radius 1.
        path.addCircle(x, y, 1.0F, Path.Direction.CW);

    }

    void point(Path path, float x, float y) {
        float t1 = Float.NaN;

        // A repeat of the last point is ignored and does not advance the state.
        if (x == _x1 && y == _y1) return;

        switch (_point) {
            case 0:
                _point = 1;
                moveTo(path, x, y);
                break;

            case 1:
                // The second point is only stored; its segment is drawn once the third point gives
                // a tangent, so each segment lags one point behind.
                _point = 2;
                break;
            case 2:
                _point = 3;
                t1 = slope3(x, y);
                // The first segment uses the tangent at its end for both ends.
                point2(path, t1, t1);
                break;
            default:
                t1 = slope3(x, y);
                point2(path, _t0, t1);
                break;

        }

        _x0 = _x1;
        _x1 = x;
        _y0 = _y1;
        _y1 = y;
        _t0 = t1;
    }

    /**
     * Draws from (_x0,_y0) to (_x1,_y1) with control points one third of the width in from each
     * end, offset by tangent times that third; for x0=0 and x1=3 the controls sit at x=1 and x=2.
     */
    void point2(Path path, float t, float t1) {
        float x0 = _x0;
        float x1 = _x1;
        float y0 = _y0;
        float y1 = _y1;
        float h = (x1 - x0) / 3;
        path.cubicTo(x0 + h, y0 + h * t, x1 - h, y1 - h * t1, x1, y1);
    }

}
