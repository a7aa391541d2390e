/*
 * A text view that reveals its text by clipping drawing to a band that widens from the left or
 * right edge. An ObjectAnimator drives a phase from 0 to 1; setPhase turns it into a clip edge and
 * draw applies that clip around the normal drawing. startAnimation builds the animator on first
 * use and sets a flag that makes draw use the clip even before it grows. An optional listener
 * hears when each run ends.
 */
package com.quanoto.modules.seeding.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawContentAnimTextView extends AppCompatTextView {

    private boolean isFromLeft = true;
    /**
     * -1 means no clip on that side; setPhase sets whichever side isFromLeft picks.
     */
    private int leftClipCanvas = -1;
    private int rightClipCanvas = -1;

    private TimeInterpolator mBaseInterpolator;
    private ObjectAnimator mAnimator;
    private long mAniDuration;
    private boolean mIsShowAnimCall;

    public DrawContentAnimTextView(Context context) {
        super(context);
    }

    public DrawContentAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawContentAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void initAnim() {
        // A duration under 10 ms, such as 0, falls back to 300 ms.
        if (mAniDuration < 10) {
            mAniDuration = 300;
        }

        if (mBaseInterpolator == null) {
            mBaseInterpolator = new LinearInterpolator();
        }
        // The animator calls setPhase through the property name "phase", so renaming that method
        // breaks the reveal.
        mAnimator = ObjectAnimator.ofFloat(this,"phase",0.0f,1.0f);
        mAnimator.setDuration(mAniDuration);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onAnimationEnd2(DrawContentAnimTextView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mAnimator.setInterpolator(mBaseInterpolator);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = canvas.getClipBounds();
        canvas.save();
        int leftClip = rect.left;
        int rightClip = rect.right;
        // Once started and revealing from the left, the right edge follows rightClipCanvas even
        // while it is -1, which makes the clip empty and hides the text until setPhase gives a
        // real edge.
        if (rightClipCanvas > 1 || (mIsShowAnimCall && isFromLeft)) {
            rightClip = rightClipCanvas;
        }
        if (leftClipCanvas > 1 || (mIsShowAnimCall && !isFromLeft)) {
            leftClip = leftClipCanvas;
        }
        Rect clipRect = new Rect(leftClip, rect.top, rightClip, rect.bottom);
        canvas.clipRect(clipRect);
        super.draw(canvas);
        // Restoring the canvas drops the clip so it does not affect drawing done after this view.
        canvas.restore();
    }

    public void setInterpolatorAndDuration(TimeInterpolator interpolator, int duration) {
        this.mBaseInterpolator = interpolator;
        this.mAniDuration = duration;

        // Builds a fresh animator from these values, which startAnimation then uses.
        initAnim();
    }

    public void setLeftForRight(boolean isFromLeft) {
        this.isFromLeft = isFromLeft;
        // Both edges reset so a clip from the old direction does not linger.
        leftClipCanvas = -1;
        rightClipCanvas = -1;
    }

    public void setPhase(float phase) {
        // Before measure the width is 0 or 1 and there is no edge to work out, so the phase is
        // ignored.
        if (getMeasuredWidth() < 2) {
            return;
        }
        if (isFromLeft) {
            // With width 200 and phase 0.25 the right edge is 50; revealing from the right, the
            // left edge would be 200 - 50 = 150.
            rightClipCanvas = (int) (phase * getMeasuredWidth());
        } else {
            leftClipCanvas = getMeasuredWidth() - (int) (phase * getMeasuredWidth());
        }

        invalidate();
    }

    public void startAnimation() {
        if (mAnimator == null) {
            initAnim();
        }

        if (mAnimator.isStarted()) {
            // end() jumps a running animation to phase 1 and fires onAnimationEnd, so the listener
            // hears of the cut-short run before the restart.
            mAnimator.end();
        }

        mAnimator.start();
        this.mIsShowAnimCall = true;
    }

    private OnAnimationEndListener onAnimationEndListener;

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd2(DrawContentAnimTextView view);
    }
}
