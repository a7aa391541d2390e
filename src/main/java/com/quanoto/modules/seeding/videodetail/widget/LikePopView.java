/*
 * Like overlay: a FrameLayout that stays hidden until start() runs a one-second animation. The
 * animation pops an icon in, pulses it and fades it out, while a fading background expands behind
 * it. The view makes itself visible at the start of the animation and gone at the end, so callers
 * only need to call start.
 */
package com.quanoto.modules.seeding.videodetail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import com.bradelor.shape.ShapeImageView;

import app.util.DensityUtils;

public class LikePopView extends FrameLayout {
    /**
     * 150 dp converted to pixels once, when the class loads.
     */
    public static final int WidTH = DensityUtils.dpToPx(150.0F);
    private ShapeImageView mVideoDoubleLikeBg;
    private ImageView mVideoDoubleLikeIcon;
    private ValueAnimator mValueAnimator;
    private boolean mIsOneThing;

    public LikePopView(Context context) {
        this(context, null);
    }

    public LikePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(getContext(), R.layout.video_detail_like_pop_laout, this);
        TypedArray arr = getContext().obtainStyledAttributes(attrs,
                new int[] {com.quanoto.R.attr.tk}, defStyleAttr, 0);
        // Reads the boolean tk attribute; when it is true the icon gets a different drawable.
        mIsOneThing = arr.getBoolean(0, false);
        arr.recycle();
        setVisibility(GONE);
        mVideoDoubleLikeBg = (ShapeImageView) findViewById(R.id.banner_title);
        mVideoDoubleLikeIcon = (ImageView) findViewById(R.id.banner_view_pager);
        if (mIsOneThing) {
            mVideoDoubleLikeIcon.setImageResource(2131232234);
        }
        // The background starts collapsed and grows only during the 0.4 to 0.7 window below.
        mVideoDoubleLikeBg.setScaleX(0);
        mVideoDoubleLikeBg.setScaleY(0);
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setDuration(1000);
        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (value < 0.001f) {
                setVisibility(VISIBLE);
            } else if (value > 0.999f) {
                setVisibility(GONE);
            }
            // Icon keyframes by progress v: up to 0.4, scale 3v and alpha 2.5v reach 1.2 and 1.0;
            // from 0.4 to 0.5 it shrinks to 1.0; from 0.5 to 0.7 it holds; from 0.7 to 0.8 it
            // grows back to 1.2; after 0.8 it shrinks toward 0.8 while alpha falls toward 0.6.
            if (value < 0.4f) {
                mVideoDoubleLikeIcon.setScaleY(3f * value);
                mVideoDoubleLikeIcon.setScaleX(3f * value);
                mVideoDoubleLikeIcon.setAlpha(2.5f * value);
            } else if (value > 0.4f && value < 0.5f) {
                mVideoDoubleLikeIcon.setScaleX(1.2f - 2f * (value - 0.4f));
                mVideoDoubleLikeIcon.setScaleY(1.2f - 2f * (value - 0.4f));
            } else if (value > 0.7f && value < 0.8f) {
                mVideoDoubleLikeIcon.setScaleX(1f + 2f * (value - 0.7f));
                mVideoDoubleLikeIcon.setScaleY(1f + 2f * (value - 0.7f));
            } else if (value > 0.8f) {
                mVideoDoubleLikeIcon.setScaleX(1.2f - 2f * (value - 0.8f));
                mVideoDoubleLikeIcon.setScaleY(1.2f - 2f * (value - 0.8f));
                mVideoDoubleLikeIcon.setAlpha(1 - 2f * (value - 0.8f));
            }
            // Background: scale 2(v - 0.2) goes from 0.4 to 1.0 while alpha 1 - 2(v - 0.2) falls
            // from 0.6 to 0.
            if (value > 0.4f && value < 0.7f) {
                mVideoDoubleLikeBg.setScaleX(2f * (value - 0.2f));
                mVideoDoubleLikeBg.setScaleY(2f * (value - 0.2f));
                mVideoDoubleLikeBg.setAlpha(1 - 2f * (value - 0.2f));
            }
        });
    }

    /**
     * Ignored while the animation is running, so repeated calls don't restart it midway.
     */
    public void start() {
        if (mValueAnimator.isRunning()) {
            return;
        }
        mValueAnimator.start();
    }
}
