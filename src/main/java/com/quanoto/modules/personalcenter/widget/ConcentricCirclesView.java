/*
 * Draws evenly spaced, stroked concentric circles around a chosen point over a background
 * drawable. setCenterPoint fixes the center and derives the largest radius from the view size it
 * is given; until it is called that radius stays 0, and onDraw draws no circles. setMember swaps
 * both the background and the stroke color. onDraw copies that color into the shared paint on
 * every draw, so a change shows on the next frame.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.resources.AppResources;

public class ConcentricCirclesView extends View {
    private int mCenterPointX;
    private int mCenterPointY;
    private int mWidth;
    private int mHeight;
    private int mRadiusGap = 18;
    private int mMinRadius = 25;
    /**
     * Distance from the center to the corner at (width, height); circles are drawn only while
     * their radius is below it.
     */
    private int mMaxRadius;
    private int mStrokeColor = Color.parseColor("#1affffff");
    private int mStrokeSize = 1;
    private Paint mPaint;
    private Drawable mNormalBg;
    private Drawable mVipDrawable;

    public ConcentricCirclesView(Context context) {
        super(context);
        init();
    }

    public ConcentricCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConcentricCirclesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCenterPointX = DensityUtils.dpToPx(32.5f);
        mCenterPointY = DensityUtils.dpToPx(80.0f);
        setBackground(getResources().getDrawable(AppResources.drawable.personal_center_normal_title_bg));
        mPaint = new Paint();
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeSize);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mNormalBg = getResources().getDrawable(AppResources.drawable.personal_center_normal_title_bg);
        mVipDrawable = getResources().getDrawable(AppResources.drawable.personal_center_vip_title_bg);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void setCenterPoint(int x, int y, int width, int height) {
        this.mCenterPointX = x;
        this.mCenterPointY = y;
        this.mWidth = width;
        this.mHeight = height;
        int lx = mWidth - mCenterPointX;
        int ly = mHeight - mCenterPointY;
        // Pythagorean distance truncated to int. For example, width 300, height 200 and center
        // (50, 80) give lx 250, ly 120 and sqrt(76900), which is 277.
        mMaxRadius = (int) Math.sqrt(lx * lx + ly * ly);
    }

    public void setMember(boolean isMember) {
        if (isMember) {
            setBackground(mVipDrawable);
            mStrokeColor = Color.parseColor("#0dffffff");
        } else {
            mStrokeColor = Color.parseColor("#33ffffff");
            setBackground(mNormalBg);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long time1 = System.currentTimeMillis();
        int radius = mMinRadius;
        // Re-applied here because setMember only updates the field, not the paint.
        mPaint.setColor(mStrokeColor);
        // With the defaults the radii are 25, 43, 61 and so on; a radius equal to the maximum is
        // not drawn.
        while (radius < mMaxRadius) {
            canvas.drawCircle(mCenterPointX, mCenterPointY, radius, mPaint);
            radius += mRadiusGap;
        }
        LogUtils.i("lingyilog", "onDraw: totalBgTime:" + (System.currentTimeMillis() - time1));
        super.onDraw(canvas);
    }
}
