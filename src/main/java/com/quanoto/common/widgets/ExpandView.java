/*
 * Frame layout that sets up the parts of an expand/collapse effect. Fade-in and fade-out
 * animations are loaded from resources, a pre-draw listener goes on the view tree, and a height
 * animator is built on request. Each listener object is handed this view.
 */
package com.quanoto.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;

public class ExpandView extends FrameLayout {
    boolean expanded = false;
    OnExpandListener expandListener;

    ValueAnimator heightAnimator;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    private int expandedHeight = 0;

    public interface OnExpandListener {
        void onExpand();
        void onCollapse();
    }

    /**
     * All constructors chain to the three-argument one, so initAnimations runs once per instance.
     */
    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimations();
    }

    /**
     * Builds an integer animator from start to end over the given duration.
     * AccelerateInterpolator(2.0f) makes the change start slowly and speed up. The update listener
     * receives end before start, the reverse of this method's order.
     */
    final ValueAnimator createExpandAnimator(View v, int start, int end, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new AccelerateInterpolator(2.0f));
        Logger.error(start+""+end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ExpandAnimatorUpdateListener(this, v, end, start));
        return animator;
    }

    private void initAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeInAnimation.setAnimationListener(new ExpandShowListener(this));
        // Registered once here; each further call to registerPreDrawListener adds another listener
        // instead of replacing it.
        registerPreDrawListener();

        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new ExpandHideListener(this));
    }


    public void registerPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ExpandPreDrawListener(this));
    }

    public void setExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;

    }
}
