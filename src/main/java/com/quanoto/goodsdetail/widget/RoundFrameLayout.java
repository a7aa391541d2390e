/*
 * Rounds the corners of a FrameLayout by erasing them after the children have drawn. The
 * constructor reads a shared radius and four per-corner radii and prepares an erasing paint.
 * dispatchDraw draws the children into an offscreen layer, erases one wedge for each positive
 * radius, then composites the layer back. With no attributes every radius stays zero and no corner
 * is cut.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quanoto.R;

public class RoundFrameLayout extends FrameLayout {

    /**
     * Paint with no transfer mode, passed to saveLayer so the layer blends back normally.
     */
    private Paint imagePaint;

    /**
     * Opaque DST_OUT paint: wherever it draws, the layer's pixels are scaled by one minus its
     * alpha, so full alpha clears them and anti-aliased edge pixels only fade them.
     */
    private Paint roundPaint;

    /**
     * Corner radii in pixels as returned by getDimension; zero or below disables that corner.
     */
    private float bottomLeftRadius;

    private float bottomRightRadius;

    private float topLeftRadius;

    private float topRightRadius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{R.attr.d6, R.attr.d8, R.attr.a6x, R.attr.aij, R.attr.ail});
            // Index 2 (R.attr.a6x) is the fallback for every corner, so setting only it rounds all
            // four alike, while indices 3, 4, 0 and 1 override single corners.
            float radius = a.getDimension(2, 0);//全部弧度size
            topLeftRadius = a.getDimension(3, radius);//左上角弧度size
            topRightRadius = a.getDimension(4, radius);//右上角弧度size
            bottomLeftRadius = a.getDimension(0, radius);//左下角弧度size
            bottomRightRadius = a.getDimension(1, radius);//右下角弧度size
            a.recycle();
        }

        roundPaint = new Paint();
        roundPaint.setColor(0xFFFFFFFF);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }

    /**
     * 绘制左上角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // The path encloses the wedge between the corner and the arc: for r = 20 it is the
            // part of the 20x20 corner square outside the circle centred at (20, 20).
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 绘制右上角
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc runs from angle 0 (right edge, y = r) back to -90 (top edge), ending where
            // the path began.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 绘制左下角
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 绘制右下角
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 覆盖dispatchDraw方法，在绘制ChildView{就是tv,img...}之后，再绘制圆角，否则圆角会被遮盖.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing into a separate layer confines DST_OUT to the children's pixels; restore() then
        // blends the result over what lies beneath.
        int sc = canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }
}
