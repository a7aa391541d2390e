/*
 * Maps chart data values to screen pixels and back, through one reusable android.graphics.Matrix
 * tied to a Chart. Each mapping method builds the value-to-pixel matrix from a data range and the
 * viewport's block margins. The range comes either from ChartData or from the caller. The method
 * then applies the matrix to a Path or an interleaved x,y float array and resets it. Because the
 * builders only post-multiply the shared field, every build must start from identity and be
 * followed by reset(). Further helpers rotate paths or points for an orientation change, and
 * flatten x and y lists into one array.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TransformUtil {
    /**
     * Built up by the calculate methods and cleared by each public mapping method after use; a
     * builder called without a later reset() compounds onto the next build.
     */
    private Matrix mTransformMatrix = new Matrix();
    private Chart mChart = null;

    static {
        ReportUtil.addClassCallTime(-814889586);
    }

    public TransformUtil(Chart chart) {
        mChart = chart;
    }

    /**
     * 测量值 --> 像素值 变化转换矩阵
     */
    public void calculateTransMatrix() {
        // With no ChartData the matrix is left untouched, so callers map through identity and
        // points keep their value coordinates.
        ChartData cd = mChart.getChartData();
        if (cd != null) {
            float minX = (float) cd.getMinX();
            float maxX = (float) cd.getMaxX();
            float minY = (float) cd.getMinY();
            float maxY = (float) cd.getMaxY();
            float blockMinX = mChart.getViewportHandler().getBlockStartLeft();
            float blockMinY = mChart.getViewportHandler().getBlockStartBottom();

            ViewportHandler ph = mChart.getViewportHandler();
            float blockWidth = mChart.getContentWidth() - ph.getBlockStartRight() - ph.getBlockStartLeft();
            float blockHeight = mChart.getContentHeight() - ph.getBlockStartBottom() - ph.getBlockStartTop();
            // Example: x range 0..10, y range 0..100, content 500x300, block margins left 20,
            // right 20, bottom 30, top 10, giving a 460x260 block. Point (5,50) is scaled to
            // (230,-130), shifted by 300 to (230,170), then by (20,-30) to (250,140). maxY lands
            // at y=10 and minY at y=270, because the negative y scale flips the axis so larger
            // values sit higher on screen.
            mTransformMatrix.postTranslate(-minX, -minY);
            // Equal min and max values make the divisor zero, giving an infinite or NaN scale.
            mTransformMatrix.postScale((blockWidth) / (maxX - minX), -((blockHeight) / (maxY - minY)));
            mTransformMatrix.postTranslate(0, mChart.getContentHeight());
            mTransformMatrix.postTranslate(blockMinX, -blockMinY);
        }
    }

    /**
     * The matrix applies the inverse of oriMatrix first, then the value-to-pixel transform, then
     * oriMatrix again, so yPath is mapped inside oriMatrix's frame.
     */
    public void calculateHorizontalMatrix(Path yPath, Matrix oriMatrix) {
        Matrix invertMatrix = new Matrix();

        oriMatrix.invert(invertMatrix);
        mTransformMatrix.postConcat(invertMatrix);

        calculateTransMatrix();

        mTransformMatrix.postConcat(oriMatrix);

        yPath.transform(mTransformMatrix);

        mTransformMatrix.reset();
    }

    /**
     * 测量值 --> 像素值 变化转换矩阵
     */
    public void calculateTransMatrixWithMinAndMax(float minX, float maxX, float minY, float maxY) {
        float blockMinX = mChart.getViewportHandler().getBlockStartLeft();
        float blockMinY = mChart.getViewportHandler().getBlockStartBottom();

        ViewportHandler ph = mChart.getViewportHandler();
        float blockWidth = mChart.getContentWidth() - ph.getBlockStartRight() - ph.getBlockStartLeft();
        float blockHeight = mChart.getContentHeight() - ph.getBlockStartBottom() - ph.getBlockStartTop();
        mTransformMatrix.postTranslate(-minX, -minY);
        mTransformMatrix.postScale((blockWidth) / (maxX - minX), -((blockHeight) / (maxY - minY)));
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());
        mTransformMatrix.postTranslate(blockMinX, -blockMinY);
    }

    /**
     * 横竖屏旋转后 测量值 --> 像素值 变化转换矩阵
     */
    public void calculateTransMatrixWidthOrientationChange(float minX, float maxX, float minY, float maxY) {
        float blockMinX = mChart.getViewportHandler().getBlockStartLeft();
        float blockMinY = mChart.getViewportHandler().getBlockStartBottom();

        ViewportHandler ph = mChart.getViewportHandler();
        float blockWidth = mChart.getContentWidth() - ph.getBlockStartRight() - ph.getBlockStartLeft();
        float blockHeight = mChart.getContentHeight() - ph.getBlockStartBottom() - ph.getBlockStartTop();
        mTransformMatrix.postTranslate(-minX, -minY);
        mTransformMatrix.postScale((blockWidth) / (maxX - minX), -((blockHeight) / (maxY - minY)));
        mTransformMatrix.postTranslate(0, mChart.getContentHeight());
        mTransformMatrix.postTranslate(blockMinX, -blockMinY);
    }

    /**
     * 获取px形式的path
     */
    public void transValueToPx(Path path) {
        calculateTransMatrix();
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * pts holds interleaved x,y pairs and is overwritten in place with pixel coordinates.
     */
    public void pointValueToPx(float[] pts) {
        calculateTransMatrix();
        mTransformMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    /**
     * 获取px形式的path
     */
    public void transValueToPxWithOrientationChanged(Path path, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWidthOrientationChange(minX, maxX, minY, maxY);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    /**
     * 获取px形式的path
     */
    public void transValueToPx(Path path, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWithMinAndMax(minX, maxX, minY, maxY);
        path.transform(mTransformMatrix);
        mTransformMatrix.reset();
    }

    public void pointValuesToPixel(float[] pts, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWithMinAndMax(minX, maxX, minY, maxY);
        mTransformMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    public void pointValuesToPixel(float[] pts) {
        calculateTransMatrix();
        mTransformMatrix.mapPoints(pts);
        mTransformMatrix.reset();
    }

    /**
     * 像素值 --> 测量值 变化转换矩阵
     */
    public void pixelToValues(float[] dst) {
        calculateTransMatrix();
        Matrix invertMatrix = new Matrix();
        mTransformMatrix.invert(invertMatrix);
        invertMatrix.mapPoints(dst);
        mTransformMatrix.reset();
    }

    /**
     * 像素值 --> 测量值 变化转换矩阵
     */
    public void pixelToValuesWithMinAndMax(float[] dst, float minX, float maxX, float minY, float maxY) {
        calculateTransMatrixWithMinAndMax(minX, maxX, minY, maxY);
        Matrix invertMatrix = new Matrix();
        mTransformMatrix.invert(invertMatrix);
        invertMatrix.mapPoints(dst);
        mTransformMatrix.reset();
    }

    /**
     * path横竖屏旋转90度
     */
    public void orientionChange(Path path) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        matrix.postScale(-1, 1);
        path.transform(matrix);
    }

    /**
     * path横竖屏旋转后缩放
     */
    public void orientionChangeAndScale(Path path) {
        ViewportHandler ph = mChart.getViewportHandler();
        float blockWidth = mChart.getContentWidth() - ph.getBlockStartRight() - ph.getBlockStartLeft();
        float blockHeight = mChart.getContentHeight() - ph.getBlockStartBottom() - ph.getBlockStartTop();

        // Equals blockStartLeft plus half the block width, i.e. the horizontal centre of the
        // block; centerHeight is likewise the vertical centre.
        float centerWidth = mChart.getContentWidth() - blockWidth / 2 - ph.getBlockStartRight();
        float centerHeight = mChart.getContentHeight() - blockHeight / 2 - ph.getBlockStartBottom();

        Matrix matrix = new Matrix();
        matrix.preRotate(90, centerWidth, centerHeight);
        float xScale = blockWidth / blockHeight;
        float yScale = blockHeight / blockWidth;
        matrix.postScale(xScale, yScale, centerWidth, centerHeight);
        path.transform(matrix);
    }

    /**
     * pointValue横竖屏旋转后缩放
     */
    public void pointOrientionChangeAndScale(float[] pts) {
        ViewportHandler ph = mChart.getViewportHandler();
        float blockWidth = mChart.getContentWidth() - ph.getBlockStartRight() - ph.getBlockStartLeft();
        float blockHeight = mChart.getContentHeight() - ph.getBlockStartBottom() - ph.getBlockStartTop();

        float centerWidth = mChart.getContentWidth() - blockWidth / 2 - ph.getBlockStartRight();
        float centerHeight = mChart.getContentHeight() - blockHeight / 2 - ph.getBlockStartBottom();

        Matrix matrix = new Matrix();
        matrix.preRotate(90, centerWidth, centerHeight);
        float xScale = blockWidth / blockHeight;
        float yScale = blockHeight / blockWidth;
        matrix.postScale(xScale, yScale, centerWidth, centerHeight);
        matrix.mapPoints(pts);
    }

    /**
     * 获取float数组形式的一维的xy轴点数据
     */
    public float[] xyArray2xyJoinArray(List<Double> xList, List<ChartEntry<Double>> yList) {
        if (xList == null || xList.size() == 0 || yList == null || yList.size() == 0) {
            return null;
        }

        float[] xyJoins = new float[xList.size() * 2];
        for (int index = 0, j = 0; j < xList.size() && j < yList.size(); j++) {
            xyJoins[index] = (xList.get(j).floatValue());
            index++;
            if (yList == null) {
                xyJoins[index] = -1;
            } else {
                xyJoins[index] = (yList.get(j).getValue().floatValue());
            }
            index++;
        }
        return xyJoins;
    }
}
