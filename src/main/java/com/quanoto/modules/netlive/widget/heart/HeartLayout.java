/*
 * Hosts floating heart animations. addHeart takes a HeartView from a reuse queue, or creates one
 * when the queue is empty, tints it with the given color using the background resource, and hands
 * it to the HeartAnimator. The animator's end callback appends the view back to the queue.
 * setHeartResId must run first, because addHeart returns before animating while either resource id
 * is 0; it also passes the pixel sizes of both drawables to the animator. In edit mode init does
 * nothing, so the animator and queue stay null.
 */
package com.quanoto.modules.netlive.widget.heart;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.base.util.ResSizeUtil;
import com.quanoto.StyleRes;
import com.quanoto.modules.seeding.live.heart.DefaultHeartAnimator;
import com.quanoto.modules.seeding.live.heart.HeartAnimator;

import java.util.LinkedList;

public class HeartLayout extends RelativeLayout {
    /**
     * Foreground heart drawable id, 0 until setHeartResId. Apart from sizing, addHeart only checks
     * it for zero.
     */
    private int mExternalHeartResId;
    /**
     * Background heart drawable id. This is the image HeartView actually decodes and tints.
     */
    private int mInternalHeartResId;
    private HeartAnimator mAnimator;
    private LinkedList<HeartView> mHeartViewQueue;

    public HeartLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (!isInEditMode()) {
            // Reads the HeartLayout styleable with defStyle as the default style attribute, so the
            // animator config can come from XML attributes or the theme.
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleRes.styleable.HeartLayout, defStyle, 0);
            HeartAnimator.Config config = HeartAnimator.Config.fromTypedArray(a);
            this.mAnimator = new DefaultHeartAnimator(config);
            mHeartViewQueue = new LinkedList<HeartView>();

            // Recycled only after fromTypedArray has read its values into the config.
            a.recycle();
        }
    }

    public HeartAnimator getAnimator() {
        return this.mAnimator;
    }

    public void setAnimator(HeartAnimator animator) {
        // Runs before the swap so hearts started by the old animator are stopped and detached.
        clearAnimation();
        this.mAnimator = animator;
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
        // Drops HeartView's static bitmap and canvas, so the next heart decodes its resource
        // again.
        HeartView.realease();
    }

    /**
     * heart和heartBackground两个资源id，既控制heart的宽高也控制了优先计算宽高。
     *
     * @param heartResId           前景
     * @param heartBackgroundResId 背景
     */
    public void setHeartResId(int heartResId, int heartBackgroundResId) {
        this.mExternalHeartResId = heartResId;
        this.mInternalHeartResId = heartBackgroundResId;
        // From each size array, entries 0 and 1 go to setHeartSize, with the foreground pair
        // before the background pair.
        int[] external = ResSizeUtil.getDrawableSize(getResources(), this.mExternalHeartResId);
        int[] internal = ResSizeUtil.getDrawableSize(getResources(), this.mInternalHeartResId);
        this.mAnimator.setHeartSize(external[0], external[1], internal[0], internal[1]);
    }

    public void addHeart(int color) {
        HeartView heartView;
        // Views come back to the queue only from the animator's end callback, so a new view is
        // made whenever every earlier heart is still animating.
        if (mHeartViewQueue.isEmpty()) {
            heartView = new HeartView(getContext());
        } else {
            heartView = mHeartViewQueue.removeFirst();
        }
        // No heart is shown until setHeartResId has set both ids to nonzero values.
        if (mExternalHeartResId == 0 || mInternalHeartResId == 0) {
            return;
        }
        heartView.setColorAndDrawables(color, mInternalHeartResId);
        mAnimator.start(heartView, this, new HeartAnimator.EndListener() {
            @Override
            public void onHeartFinished(View view) {
                // Puts the finished view at the tail for reuse. The cast holds because only
                // HeartViews are passed to start here.
                mHeartViewQueue.addLast((HeartView) view);
            }
        });
    }
}
