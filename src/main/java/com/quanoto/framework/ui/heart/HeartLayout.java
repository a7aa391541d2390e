/*
 * RelativeLayout that holds heart animations. At construction it reads styled attributes into a
 * HeartAnimatorConfig, falling back to dimension and integer resources. It then builds a
 * BezierHeartAnimator from that config and creates an empty bubbles list. clearAnimation stops and
 * removes every child; setAnimator runs it before swapping the animator.
 */
package com.quanoto.framework.ui.heart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.res.AttrStyleables;

import java.util.LinkedList;

/**
 * 承载爱心动画的布局
 */
public class HeartLayout extends RelativeLayout {

    public HeartAnimator animator;
    public LinkedList<HeartView> bubbles;

    public int heartWidth;
    public int heartHeight;

    public HeartLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * All three constructors funnel here, so the animator and bubbles list are created once per
     * instance.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // In the layout editor this returns early, leaving animator and bubbles null, so code
        // reached in edit mode must not assume they exist.
        if (isInEditMode()) {
            // IDE preview
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                AttrStyleables.HeartLayout,
                defStyle,
                0
        );
        HeartAnimator.HeartAnimatorConfig config = new HeartAnimator.HeartAnimatorConfig();

        Resources r = a.getResources();

        // Indexes are positions in AttrStyleables.HeartLayout; heart size defaults to 0 when the
        // attribute is absent.
        config.heartWidth = (int) a.getDimension(0, 0);
        config.heartHeight = (int) a.getDimension(1, 0);

        // Each attribute that is not set falls back to the matching resource value, converted to
        // whole pixels by the int cast.
        config.bezierXRand = (int) a.getDimension(2, r.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
        config.length = (int) a.getDimension(5, r.getDimensionPixelOffset(R.dimen.heart_anim_length));
        config.lengthRand = (int) a.getDimension(3, r.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
        config.bezierFactor = a.getInteger(8, r.getInteger(R.integer.heart_anim_bezier_factor));

        config.xPointFactor = (int) a.getDimension(4, r.getDimensionPixelOffset(R.dimen.heart_anim_x_point_factor));

        // With no attribute, bubble size falls back to the WRAP_CONTENT constant (-2) rather than
        // a pixel size.
        config.bubbleWidth = (int) a.getDimension(6, ViewGroup.LayoutParams.WRAP_CONTENT);
        config.bubbleHeight = (int) a.getDimension(7, ViewGroup.LayoutParams.WRAP_CONTENT);

        config.duration = a.getInteger(9, r.getInteger(R.integer.anim_duration));

        animator = new BezierHeartAnimator(config);

        bubbles = new LinkedList<>();

        // Runs only after every value has been copied into config, since a recycled TypedArray
        // must not be read again.
        a.recycle();
    }

    @Override
    public void clearAnimation() {
        // Every child's animation is stopped before the children are removed, so no running
        // animation keeps a detached view alive.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }

        removeAllViews();
        HeartView.clearAll();
    }

    public HeartAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(HeartAnimator animator) {
        // Children started by the old animator are cleared first, so none are left running once
        // the new animator is in place.
        clearAnimation();
        this.animator = animator;
    }

}
