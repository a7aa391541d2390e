/*
 * Fills its area with one colour, optionally giving the top edge a quadratic Bezier dip.
 * setAnchorX sets the curve's control x, and setDistance sets its control y and requests a redraw.
 * dispatchDraw rebuilds the path on every draw. It uses the curve only when distance is non-zero
 * and anchorX is at least 0; otherwise it fills the whole canvas. setAnchorX does not invalidate,
 * so calling it before setDistance lets the next draw pick up both values.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.base.util.ColorUtils;
import com.quanoto.resources.AppResources;

public class BezierCurveView extends View {

    /**
     * 填充画笔
     */
    private Paint mPenFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path mFillPath;

    /**
     * -1 means unset and makes dispatchDraw fill the full rectangle.
     */
    private int anchorX = -1;
    /**
     * 贝塞尔曲线控制点的纵坐标
     */
    private int distance = 0;

    public BezierCurveView(Context context) {
        this(context, null);
    }

    public BezierCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mFillPath = new Path();
        // The colour is read once at construction, so a later resource change needs a new view.
        mPenFill.setColor(ColorUtils.getColor(AppResources.color.personal_center_color_itemdecoration));
    }

    public void setAnchorX(int x) {
        this.anchorX = x;
    }

    /**
     * A negative value clamps to 0, which switches dispatchDraw to the full-rectangle fill.
     * postInvalidate can be called from any thread.
     */
    public void setDistance(int d) {
        this.distance = d < 0 ? 0 : d;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // View.draw calls dispatchDraw after onDraw, so this fill is painted over whatever onDraw
        // drew.
        super.dispatchDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Resetting first keeps the previous frame's outline from adding to this one.
        mFillPath.reset();
        if (distance != 0 && anchorX >= 0) {
            int realHeight = canvas.getHeight();
            // height was read from the same canvas, so realHeight is always 0 and both ends of the
            // curve sit on the top edge.
            realHeight = realHeight - height;
            // 上边缘为以 (anchorX, distance) 为控制点的二阶贝塞尔曲线，其余部分填充到画布底部
            int firstY = realHeight;
            int secondX = anchorX;
            int secondY = distance;
            int thirdY = realHeight;
            int startX = getPaddingLeft();
            mFillPath.moveTo(0, firstY);
            mFillPath.lineTo(startX, firstY);
            // A quadratic curve reaches only half its control offset. With distance 40, the edge
            // dips to y = 20 at t = 0.5, and the area above the curve stays unpainted.
            mFillPath.quadTo(secondX, secondY, canvas.getWidth() - getPaddingRight(), thirdY);
            mFillPath.lineTo(canvas.getWidth(), thirdY);
            mFillPath.lineTo(width, height);
            mFillPath.lineTo(0, height);
            mFillPath.close();
        } else {
            // 整个画布
            mFillPath.moveTo(0, 0);
            mFillPath.lineTo(width, 0);
            mFillPath.lineTo(width, height);
            mFillPath.lineTo(0, height);
            mFillPath.close();
        }
        canvas.drawPath(mFillPath, mPenFill);
    }
}
