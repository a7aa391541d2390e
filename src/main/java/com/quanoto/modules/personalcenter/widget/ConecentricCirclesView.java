/*
 * Draws stroked concentric circles over a background drawable. The circles are centred on a chosen
 * point and grow by a fixed step until they reach the distance from the centre to the view's
 * bottom-right corner. setCenterPoint must be called to set that limit; until then mMaxRadius is 0
 * and onDraw draws no circles. setMember swaps the background and the stroke colour, then redraws.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quanoto.R;
import app.util.DensityUtils;

public class ConecentricCirclesView extends View {
    /**
     * mRadiusGap and mMinRadius are used as raw pixels, while the default centre is converted from
     * dp.
     */
    private int mRadiusGap = 18;
    private int mMinRadius = 25;
    private int mStrokeColor = Color.parseColor("#1affffff");
    private Paint mPaint;
    private int mCenterPointX;
    private int mCenterPointY;
    private int mStrokeSize = 1;
    private int mWidth;
    private int mHeight;
    private int mMaxRadius;
    private Drawable mNormalBg;
    private Drawable mVipDrawble;
    private Bitmap mBitmap;

    public ConecentricCirclesView(Context context) {
        super(context);
        init();
    }

    public ConecentricCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConecentricCirclesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The centre defaults to 32.5dp by 80dp, but no circles appear until setCenterPoint sets
        // mMaxRadius.
        mCenterPointX = DensityUtils.dp2px(32.5f);
        mCenterPointY= DensityUtils.dp2px(80f);
        setBackground(getResources().getDrawable(R.drawable.personal_center_normal_title_bg));
        mPaint = new Paint();
        mPaint.setColor(mStrokeColor);
        mPaint.setStrokeWidth(mStrokeSize);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mNormalBg = getResources().getDrawable(R.drawable.personal_center_normal_title_bg);
        mVipDrawble = getResources().getDrawable(R.drawable.personal_center_vip_title_bg);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long totalTime = System.currentTimeMillis();
        int radius = mMinRadius;
        // The colour is re-applied on each draw because setMember changes only mStrokeColor, not
        // the paint.
        mPaint.setColor(mStrokeColor);
        // Example: with min 25, gap 18 and max 100, the radii drawn are 25, 43, 61, 79 and 97.
        while (radius < mMaxRadius){
            canvas.drawCircle(mCenterPointX, mCenterPointY, radius, mPaint);
            radius += mRadiusGap;
        }
        Log.i("circleviewlog", "onDraw: totalBgTime:"+(System.currentTimeMillis()-totalTime));
        super.onDraw(canvas);
    }

    public void setCenterPoint(int pointX, int pointY, int width, int height) {
        mCenterPointX = pointX;
        mCenterPointY = pointY;
        mWidth = width;
        mHeight = height;
        // Circles reach out to the far corner of the view
        int xDiff = mWidth - mCenterPointX;
        int yDiff = mHeight - mCenterPointY;
        // Example: width 300, height 200 and centre (50, 80) give xDiff 250 and yDiff 120, so
        // sqrt(76900) is truncated to 277.
        mMaxRadius = (int) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    public void setMember(boolean isMember) {
    	if (isMember) {
            setBackground(mVipDrawble);
			// Members get the VIP drawable and a fainter stroke; non-members get the normal
			// drawable and a stronger stroke, and invalidate redraws with the new colour.
			mStrokeColor = Color.parseColor("#0dffffff");
		} else {
		    mStrokeColor = Color.parseColor("#33ffffff");
			setBackground(mNormalBg);
		}
		invalidate();
	}
}
