/*
 * Draws a blurred halo around the padded content area, behind the children. The shape is a
 * rectangle inset by the padding, with only the top corners rounded. It is built on the first draw
 * after each size change and cached in mPath. Its color can be replaced through setMaskColor.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.DensityUtils;

public class PersonalCenterVipCardMask extends RelativeLayout {
    private final int PEN_COLOR = 0x573A1908;
    private final int radius = DensityUtils.dipToPixel(6.0f);
    private final int blurRadius = DensityUtils.dipToPixel(10.0f);

    private Paint mPen = new Paint();
    private Path mPath = new Path();

    public PersonalCenterVipCardMask(Context context) {
        this(context, null);
    }

    public PersonalCenterVipCardMask(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalCenterVipCardMask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterVipCardMask(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        mPen.setAntiAlias(true);
        mPen.setColor(PEN_COLOR);
        mPen.setStyle(Paint.Style.FILL);
    }

    public void setMaskColor(int color) {
        // Redraws only when the color actually changes; postInvalidate also works when called off
        // the UI thread.
        if (mPen != null && mPen.getColor() != color) {
            mPen.setColor(color);
            postInvalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Emptying the path makes the next dispatchDraw rebuild it for the new size.
        mPath.reset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Switches to a software layer because BlurMaskFilter is not applied under hardware
        // rendering.
        if (getLayerType() != LAYER_TYPE_SOFTWARE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        if (mPath.isEmpty()) {
            // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top two corners are rounded.
            float[] radiusList = {radius, radius, radius, radius, 0, 0, 0, 0};//设置四个角的变弧度
            RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), canvas.getWidth() - getPaddingRight(), canvas.getHeight() - getPaddingBottom());
            // The path is built only when padding leaves room around the rect. With zero padding
            // it stays empty and is checked again on each draw. The OUTER blur paints only outside
            // the shape.
            if (!rect.isEmpty() && (rect.width() < canvas.getWidth() || rect.height() < canvas.getHeight())) {
                mPath.addRoundRect(rect, radiusList, Path.Direction.CCW);//填充mPath
                mPen.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
            }
        }
        if (!mPath.isEmpty()) {
            canvas.drawPath(mPath, mPen);
        }
        // The children draw after the halo, so they paint over it.
        super.dispatchDraw(canvas);
    }
}
