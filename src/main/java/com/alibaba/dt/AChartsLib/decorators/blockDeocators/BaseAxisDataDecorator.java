/*
 * Axis-based data decorators share this code: init sets an anti-aliased fill paint. After the data
 * is drawn, afterDraw paints a white rectangle over the part of the block area not yet revealed by
 * the running animation, so the data appears from left to right.
 */
package com.alibaba.dt.AChartsLib.decorators.blockDeocators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alibaba.dt.AChartsLib.charts.Chart;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description: The base axis data decorator
 */
public class BaseAxisDataDecorator  extends BlockDecorator {
    // background drawable
    private Drawable backgroundDrawable;
    // 动画遮罩区域
    private RectF clipRect;

    static {
        ReportUtil.addClassCallTime(1520471680);
    }

    /**
     * Constructor
     */
    public BaseAxisDataDecorator(Chart chart) {
        super(chart);
    }

    /**
     * Override
     */
    @Override
    protected void init() {
        super.init();

        mDecoratorPainter.setAntiAlias(true);
        mDecoratorPainter.setStyle(Paint.Style.FILL);
    }

    protected  void afterDraw(Canvas canvas){
        // The block area is recomputed on every call, so a change in viewport or content size is
        // picked up.
        clipRect = new RectF();
        clipRect.left = mChart.getViewportHandler().getBlockStartLeft();
        clipRect.top = mChart.getViewportHandler().getBlockStartTop();
        clipRect.right = mChart.getContentWidth() - mChart.getViewportHandler().getBlockStartRight();
        clipRect.bottom =mChart.getContentHeight() - mChart.getViewportHandler().getBlockStartBottom();
        // Without a running animation, no mask is drawn and the paint color is left as it was.
        if (mChart.getChartAnimator().isAnimationRunning()) {
            // 动画过程中使用背景颜色衬底
            mDecoratorPainter.setColor(Color.WHITE);
            // The left edge of the mask moves right with the animation factor. With a block from
            // 100 to 500 at factor 0.25, the mask covers 200 to 500.
            clipRect.left = clipRect.left + (clipRect.right - clipRect.left) * mChart.getChartAnimator().getAnimationFactor();
            canvas.drawRect(clipRect, mDecoratorPainter);

        }
    }
}
