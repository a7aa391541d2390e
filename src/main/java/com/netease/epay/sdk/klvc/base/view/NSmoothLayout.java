/*
 * Frame layout that animates its own height toward each newly measured height instead of jumping
 * to it. onMeasure records the target and first reports the previous height. animateTo then drives
 * the layout params height frame by frame over 300 ms. While that runs, isLock stops onMeasure and
 * onSizeChanged from resetting the start or the target. Once the target is reached, the height
 * returns to WRAP_CONTENT.
 */
package com.netease.epay.sdk.klvc.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 高度变化时以动画方式平滑过渡到新高度
 */
public class NSmoothLayout extends FrameLayout {
    /**
     * This is the height the animation starts from. onSizeChanged updates it only while unlocked,
     * so the very first animation starts from 0.
     */
    private int lastHeight = 0;
    private int nextHeight = 0;
    private boolean isLock = false;

    public NSmoothLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Example: with lastHeight 200 and content now measuring 500, this pass reports 200 and
        // starts a 200-to-500 animation. While locked, the height set by the animation is reported
        // as measured.
        if (height > 0 && !isLock) {
            nextHeight = height;
            setMeasuredDimension(width, lastHeight);
            animateTo();
        } else {
            setMeasuredDimension(width, height);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isLock) {
            lastHeight = h;
        }
    }

    private void setViewHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    private void animateTo() {
        // Once the animation ends, WRAP_CONTENT measures back to the same height, so no new
        // animation starts.
        if (lastHeight != nextHeight) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastHeight, nextHeight);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) ((Float) animation.getAnimatedValue()).floatValue();
                    if (value == nextHeight) {
                        isLock = false;
                        lastHeight = value;
                        setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        setViewHeight(value);
                    }
                }
            });
            valueAnimator.start();
            isLock = true;
        }
    }

}
