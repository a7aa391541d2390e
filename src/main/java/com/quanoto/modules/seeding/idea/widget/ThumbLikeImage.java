/*
 * Image view that plays a one-second thumb-up nudge: it rises by 5dp and tilts 12 degrees
 * counter-clockwise, then returns, with both motions at the same time. init builds the animator
 * set once per instance from every constructor. onLayout places the pivot near the bottom-left
 * corner so the tilt swings around that point. startAnim plays the set unless it is already
 * running, and clicks are disabled while it runs.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class ThumbLikeImage extends AppCompatImageView {

    /**
     * Peak vertical offset in pixels; negative so the view moves up rather than down.
     */
    private static final int mMaxTransY;
    /** 动画集合 */
    private AnimatorSet mAnimatorSet;

    static {
        ReportUtil.addClassCallTime(-931593226);
        mMaxTransY = -DensityUtils.dipToPx(5);
    }

    public ThumbLikeImage(Context context) {
        super(context);
        init();
    }

    public ThumbLikeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThumbLikeImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Only the three-argument constructor adds the 7dp padding on every side; the other two
        // constructors leave padding untouched.
        setPadding(DensityUtils.dipToPx(7), DensityUtils.dipToPx(7),
                DensityUtils.dipToPx(7), DensityUtils.dipToPx(7));
    }

    private void init() {
        // Keyframes go 0, then the peak, then 0 again, so the view ends where it started; each
        // animator drives a view property chosen by its name.
        ObjectAnimator transY = ObjectAnimator.ofFloat(this, "translationY", 0, mMaxTransY, 0);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this, "rotation", 0, -12, 0);
        mAnimatorSet = new AnimatorSet();
        // The duration set on the AnimatorSet applies to both child animators, which run in
        // parallel.
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.playTogether(transY, rotation);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks clicks during the animation so repeated taps cannot stack it;
                // onAnimationEnd re-enables them.
                setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The pivot sits 7dp in from the left and bottom edges, the same inset as the padding, so
        // the image tilts around its lower-left area. It is recomputed on every layout because it
        // depends on the current height.
        setPivotX(DensityUtils.dipToPx(7));
        setPivotY(getHeight() - DensityUtils.dipToPx(7));
    }

    /** 开始动画 */
    public void startAnim() {
        // Skips the call while the set is already running, so an active animation is not restarted
        // midway.
        if (!mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

}
