/*
 * Draws a drawable centred in the view, sized from the shorter half-side. While running, it also
 * draws one stroked ring that grows from the centre and fades as it widens. The animation drives
 * itself: each onDraw advances the radius and requests the next frame, so start and stop only flip
 * the flag and redraw.
 */
package com.netease.epay.brick.stface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** A step icon in the middle; while started, rings spread from it. */
public class WaterRippleView extends View {

    private final Paint mRipplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mCenterIcon;
    private float mCenterImageRatio = 1f;
    /**
     * Tenths of a pixel per frame, so the default 10 grows the ring by 1 px each frame.
     */
    private int mRippleSpeed = 10;
    private boolean mRunning;
    private float mRippleRadius;

    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRipplePaint.setStyle(Paint.Style.STROKE);
        mRipplePaint.setColor(Color.parseColor("#9853D4"));
    }

    public void setCenterIconResource(int resId) {
        mCenterIcon = getResources().getDrawable(resId);
        invalidate();
    }

    public void setCenterImageRatio(float ratio) {
        mCenterImageRatio = ratio;
        invalidate();
    }

    public void setRippleSpeed(int speed) {
        mRippleSpeed = speed;
    }

    public void setRippleStrokeWidth(float width) {
        mRipplePaint.setStrokeWidth(width);
    }

    public void start() {
        mRunning = true;
        mRippleRadius = 0;
        invalidate();
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        int maxRadius = Math.min(cx, cy);
        if (mCenterIcon != null) {
            // Half the icon's side. For example, a 200x300 view gives maxRadius 100, so with ratio
            // 1 the icon is 200 px wide, or 120 px while running, leaving room for the ring.
            int half = (int) (maxRadius * mCenterImageRatio * (mRunning ? 0.6f : 1f));
            mCenterIcon.setBounds(cx - half, cy - half, cx + half, cy + half);
            mCenterIcon.draw(canvas);
        }
        if (mRunning && maxRadius > 0) {
            // Wraps back to zero at maxRadius. With speed 10 and maxRadius 100, the ring restarts
            // every 100 frames while its alpha falls from 255 toward 0.
            mRippleRadius = (mRippleRadius + mRippleSpeed / 10f) % maxRadius;
            mRipplePaint.setAlpha((int) (255 * (1 - mRippleRadius / maxRadius)));
            canvas.drawCircle(cx, cy, mRippleRadius, mRipplePaint);
            postInvalidateOnAnimation();
        }
    }
}
