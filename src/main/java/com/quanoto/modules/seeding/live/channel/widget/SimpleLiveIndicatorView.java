/*
 * Draws a row of page indicators: the current page as a 12dp-wide white pill and each other page
 * as a 3dp translucent white dot, all 3dp tall. setData stores the count and current page and
 * fixes the view's size, which onMeasure reports unchanged whatever the parent allows;
 * setCurPosition only redraws. draw places the shapes left to right with 6dp gaps.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SimpleLiveIndicatorView extends View {
    private int width;

    private int height;

    private RectF mRectF;

    private Paint mPaint;

    private int mCurPosition;

    private float mLeft;

    private int mTotalCount;

    static {
        ReportUtil.addClassCallTime(206771205);
    }

    public SimpleLiveIndicatorView(Context context) {
        super(context);
        init();
    }

    public SimpleLiveIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLiveIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mRectF = new RectF();
    }

    public void setData(int curPosition, int totalCount) {
        mCurPosition = curPosition;
        mTotalCount = totalCount;
        // One pill plus gap takes 18dp and each dot plus gap 9dp, so 12dp + (count - 1) × 9dp fits
        // the row wherever the pill sits; e.g. 3 pages at density 2 give 24 + 2 × 18 = 60px.
        width = DensityUtils.dpToPx(12f) + (mTotalCount - 1) * DensityUtils.dpToPx(9f);
        height = DensityUtils.dpToPx(3f);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored; the size set in setData is used directly.
        setMeasuredDimension(width, height);
    }

    public void setCurPosition(int position) {
        mCurPosition = position;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The cursor restarts at 0 each pass because the loop advances it by 18dp after the pill
        // and 9dp after each dot.
        mLeft = 0;
        for(int i = 0; i < mTotalCount; i++) {
            if(i == mCurPosition) {
                mPaint.setColor(Color.WHITE);
                mRectF.set(mLeft, 0, mLeft + DensityUtils.dpToPx(12f), height);
                // A corner radius of half the height rounds the ends fully into a pill.
                canvas.drawRoundRect(mRectF, height / 2f, height / 2f, mPaint);
                mLeft += DensityUtils.dpToPx(18f);
            } else {
                mPaint.setColor(0x33FFFFFF);
                mRectF.set(mLeft, 0, mLeft + height, height);
                canvas.drawRoundRect(mRectF, height / 2f, height / 2f, mPaint);
                mLeft += DensityUtils.dpToPx(9f);
            }
        }
    }
}
