/*
 * Draws an axis chart by rendering its decorators into an off-screen bitmap sized to the plot
 * area. That bitmap is reused on later frames until the chart's graphic buffer asks for an update.
 * Node decorators always draw straight onto the view canvas, so they refresh every frame on top of
 * the cached image. Viewport block states are saved before each pass and restored after it. The
 * chart must be a BaseAxisChart, since it is cast to one.
 */
package com.alibaba.dt.AChartsLib.chartStrategys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.dt.AChartsLib.charts.AxisChart.BaseAxisChart;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.BlockDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.NodeDecorator;
import com.alibaba.dt.AChartsLib.utils.ViewportHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AxisStrategyBase extends BlockChartStrategy {
    static {
        ReportUtil.addClassCallTime(-1797856112);
    }

    public AxisStrategyBase(Chart chart) {
        super(chart);
    }

    @Override
    public void handleTouchEvent(View view, MotionEvent event) {
        // Touch events go, in list order, only to decorators flagged as responsive.
        for (ChartDecorator decorator : mDecoratorList) {
            if (decorator.isResponse2Touch()) decorator.handleTouchEvent(view, event);
        }
    }

    private Bitmap mDrawableBitMap;
    private Canvas mBitmapCanvas;

    @Override
    public ChartStrategy draw(Canvas canvas) {
        if (mChart.getChartData() != null) {
            // Paired with restoreBlockStates at the end of both branches below.
            mChart.getViewportHandler().saveBlockStates();

            ViewportHandler handler = mChart.getViewportHandler();
            // Size is the content area less the block margins. For example, content 400x300 with
            // left 40, right 10 and bottom 30 gives 350x270. The top is not subtracted.
            int width = (int) (mChart.getContentWidth() - handler.getBlockStartLeft() - handler.getBlockStartRight());
            int height = (int) (mChart.getContentHeight() - handler.getBlockStartBottom());

            //block改变或者大小改变，就重新刷一下
            if (mDrawableBitMap == null
                    || mDrawableBitMap.getWidth() != width
                    || mDrawableBitMap.getHeight() != height) {
                // A zero or negative size skips creation. If no bitmap exists yet, every decorator then draws
                // directly onto the canvas.
                if (height > 0 && width > 0) {
                    // ARGB_4444 keeps 4 bits per channel. A new bitmap starts empty, so the update
                    // flag is raised to force a full repaint into it.
                    mDrawableBitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    mBitmapCanvas = new Canvas(mDrawableBitMap);
                    ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
                }
            }

            // Full pass, taken when an update is flagged or no bitmap could be made.
            if (((BaseAxisChart) mChart).getmChartGraphicBuffer().isNeedUpdate() || mDrawableBitMap == null) {
                // Clears the previous frame so old content does not show through.
                if (mDrawableBitMap != null) mDrawableBitMap.eraseColor(Color.TRANSPARENT);
                for (ChartDecorator decorator : mDecoratorList) {
                    if (decorator instanceof BlockDecorator) {
                        // Each block decorator has its viewport block computed before it draws.
                        // The saved state is restored only after the whole loop.
                        calculateViewportBlock((BlockDecorator) decorator);
                    }
                    if (mDrawableBitMap != null) {
                        if (decorator instanceof NodeDecorator) {
                            decorator.draw(canvas);
                        } else {
                            decorator.draw(mBitmapCanvas);
                            // The bitmap is drawn onto the canvas after each non-node decorator,
                            // each time holding everything drawn into it so far.
                            canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                        }
                    } else {
                        decorator.draw(canvas);
                    }
                }
                handler.restoreBlockStates();
            } else {
                // Cached pass: the stored image stands in for every non-node decorator.
                canvas.drawBitmap(mDrawableBitMap, 0, 0, mDecoratorPainter);
                // Ends up as the last decorator that is itself a ChartStrategy, or this strategy
                // if there is none.
                mDrawingStrategy = this;
                for (ChartDecorator decorator : mDecoratorList) {
                    if (decorator instanceof ChartStrategy) mDrawingStrategy = (ChartStrategy) decorator;
                    // Blocks are still computed so that node decorators get the same layout as in
                    // a full pass.
                    if (decorator instanceof BlockDecorator)
                        calculateViewportBlock((BlockDecorator) decorator);
                    if (decorator instanceof NodeDecorator) decorator.draw(canvas);
                }
                handler.restoreBlockStates();
            }
        }
        return this;
    }

    @Override
    public void resetDecorator() {
        super.resetDecorator();
        // Dropping the bitmap and flagging an update makes the next draw allocate a fresh one and
        // repaint everything.
        if (mDrawableBitMap != null) {
            mDrawableBitMap.recycle();
            mDrawableBitMap = null;
            ((BaseAxisChart) mChart).getmChartGraphicBuffer().setIsNeedUpdate(true);
        }
    }
}
