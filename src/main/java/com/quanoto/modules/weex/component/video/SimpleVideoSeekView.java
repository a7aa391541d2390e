/*
 * Draws a horizontal bar made of three filled rectangles, each anchored at the left edge. Each
 * rectangle's width is its percentage of the view width. They are painted in down, center, up
 * order, so later layers cover earlier ones where they overlap. Colors are read from resources at
 * construction and can be replaced through setLayerColor, which reuses the same paints.
 */
package com.quanoto.modules.weex.component.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimpleVideoSeekView extends View {

    private int mDownColor;

    private int mCenterColor;

    private int mUpColor;

    private float mDownPercent;

    private float mCenterPercent;

    private float mUpPercent;
    private Paint mDownPaint;
    private Paint mCenterPaint;
    private Paint mUpPaint;
    private Rect mLayerRect;

    static {
        ReportUtil.addClassCallTime(1467765161);
    }

    public SimpleVideoSeekView(Context context) {
        super(context);
        init(context);
    }

    public SimpleVideoSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleVideoSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this, so the three paints exist before the first onDraw.
     */
    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        mDownColor = getResources().getColor(2131100520);
        mCenterColor = getResources().getColor(2131100519);
        mUpColor = getResources().getColor(2131100521);
        initPaintByColor();
    }

    /**
     * Paints are created on the first call only. Later calls just apply the current colors, so
     * setLayerColor allocates nothing.
     */
    private void initPaintByColor() {
        if (mDownPaint == null) {
            mDownPaint = new Paint();
            mDownPaint.setAntiAlias(true);
            mDownPaint.setStyle(Paint.Style.FILL);
        }

        if (mCenterPaint == null) {
            mCenterPaint = new Paint();
            mCenterPaint.setAntiAlias(true);
            mCenterPaint.setStyle(Paint.Style.FILL);
        }

        if (mUpPaint == null) {
            mUpPaint = new Paint();
            mUpPaint.setAntiAlias(true);
            mUpPaint.setStyle(Paint.Style.FILL);
        }

        mDownPaint.setColor(mDownColor);
        mCenterPaint.setColor(mCenterColor);
        mUpPaint.setColor(mUpColor);
    }

    public float getCenterPercent() {
        return mCenterPercent;
    }

    public float getDownPercent() {
        return mDownPercent;
    }

    public float getUpPercent() {
        return mUpPercent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A single Rect is allocated on the first draw and reused for every layer and frame.
        if (mLayerRect == null) {
            mLayerRect = new Rect();
        }
        // Layers are drawn bottom to top, each as a percentage of the full width
        mLayerRect.set(0, 0, (int) (width * mDownPercent / 100), height);
        canvas.drawRect(mLayerRect, mDownPaint);
        mLayerRect.set(0, 0, (int) (width * mCenterPercent / 100), height);
        canvas.drawRect(mLayerRect, mCenterPaint);
        mLayerRect.set(0, 0, (int) (width * mUpPercent / 100), height);
        canvas.drawRect(mLayerRect, mUpPaint);
    }

    /**
     * Only stores the value; the bar reflects it on the next draw pass.
     */
    public void setCenterPercent(float centerPercent) {
        mCenterPercent = centerPercent;
    }

    public void setDownPercent(float downPercent) {
        mDownPercent = downPercent;
    }

    /**
     * The new colors are applied to the existing paints at once and show on the next draw.
     */
    public void setLayerColor(int mDownColor, int mCenterColor, int mUpColor) {
        this.mDownColor = mDownColor;
        this.mCenterColor = mCenterColor;
        this.mUpColor = mUpColor;
        initPaintByColor();
    }

    public void setUpPercent(float upPercent) {
        mUpPercent = upPercent;
    }

}
