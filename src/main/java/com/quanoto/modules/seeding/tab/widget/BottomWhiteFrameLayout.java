/*
 * A LinearLayout that paints a white fill behind its children: a 15 dp bottom strip plus a path
 * whose sides rise to 55% of the height and whose top edge curves downward between them. onLayout
 * records the size and rebuilds the path with the last distance given to setPath. setBounceEffect
 * animates the side height and the curve each frame. Nothing is drawn until layout has produced a
 * non-zero top.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.modules.personalcenter.widget.animation.ReverseInterpolator;

public class BottomWhiteFrameLayout extends LinearLayout {
    private Paint mPaint;
    private Path mPath;

    private int mWidth;
    private int mHeight;
    private int mTop;

    private int mDeep;

    private int mMoveDis;

    public BottomWhiteFrameLayout(Context context) {
        super(context);
        init();
    }

    public BottomWhiteFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomWhiteFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        mPath = new Path();
        mWidth = 0;
        mHeight = 0;
        mDeep = DensityUtils.dpToPx(70);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        // A ViewGroup skips onDraw by default; clearing this flag lets the white shape paint.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mTop stays 0 until layout gives a height of at least 2 px, since 2 * 0.55 truncates to
        // 1.
        if(mTop > 0) {
            canvas.drawRect(0, mHeight - DensityUtils.dpToPx(15), mWidth, mHeight, mPaint);
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mTop = (int)(mHeight * 0.55);
        // Rebuilds the path for the new size while keeping the last move distance.
        setPath(mMoveDis);
    }

    // 控件弹起效果
    public void setBounceEffect() {
        if(mPath != null) {
            // The values are raw pixel offsets added to mTop: -30 lifts the side points by 30 px,
            // and 0 returns them to mTop.
            ValueAnimator animator = ValueAnimator.ofInt(-30, 0);
            animator.setDuration(600).setInterpolator(new ReverseInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int randomNum = (Integer)animation.getAnimatedValue();
                    mPath.reset();
                    mPath.moveTo(mWidth, mTop + randomNum);
                    mPath.lineTo(mWidth, mHeight);
                    mPath.lineTo(0, mHeight);
                    mPath.lineTo(0, mTop + randomNum);
                    // With mTop 110 and a value of -30, the sides sit at 80 and the controls at
                    // max(110, 150) = 150; mMoveDis is ignored here.
                    mPath.cubicTo(mWidth / 3, Math.max(mTop, mTop + (mTop + randomNum) / 2), mWidth * 2 / 3, Math.max(mTop, mTop + (mTop + randomNum) / 2), mWidth, randomNum + mTop);
                    mPath.close();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    // 设置控件背景凹陷效果
    public void setPath(int moveDis) {
        // Stored so onLayout can reuse it. This method does not invalidate, so a new shape appears
        // on the next draw.
        mMoveDis = moveDis;
        if(mPath != null) {
            mPath.reset();
            mPath.moveTo(mWidth, mTop);
            mPath.lineTo(mWidth, mHeight);
            mPath.lineTo(0, mHeight);
            mPath.lineTo(0, mTop);
            // With mTop 110 and moveDis 0, the controls sit at 165 and the edge sags about 41 px
            // at mid-width. When moveDis is 110 or more, the max pins them at 110 and the edge is
            // flat.
            mPath.cubicTo(mWidth / 3, Math.max(mTop, mTop + (mTop - moveDis) / 2), mWidth * 2 / 3, Math.max(mTop, mTop + (mTop - moveDis) / 2), mWidth, mTop);
            mPath.close();
        }
    }
}
