/*
 * Floating-heart container. addHeart loads an image path into a 30dp image view and passes it,
 * with this layout as parent, to a HeartAnimator. The animator's finish callback puts the view
 * back on a queue, and later calls reuse views from that queue. New views are created only when
 * the queue is empty. The animator is built from styled attributes in init and can be replaced
 * with setAnimator, which first stops and removes every child.
 */
package com.quanoto.modules.seeding.live.heart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;

import java.util.LinkedList;

public class HeartLayout extends RelativeLayout {
    private HeartAnimator mAnimator;
    private LinkedList<QuanotoImageView> mHeartViewQueue;

    static {
        ReportUtil.addClassCallTime(-787345991);
    }

    public HeartLayout(Context context) {
        super(context);
        init(null, 0);
    }

    /**
     * Callback target for the animator; the cast assumes that only views handed out by addHeart
     * come back here.
     */
    private void recycleHeart(View child) {
        this.mHeartViewQueue.addLast((QuanotoImageView) child);
    }

    public void addHeart(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        // With no recycled view a new one is built. Otherwise the oldest queued view is taken and
        // given fresh layout params and the new image before it is animated again.
        if (this.mHeartViewQueue.isEmpty()) {
            QuanotoImageView bmp = new QuanotoImageView(getContext());
            bmp.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(30.0f)));
            ImageLoader2.load(new ImageRequest(bmp, path), DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(30.0f));
            this.mAnimator.start(bmp, this, view -> recycleHeart(view));
            return;
        }
        QuanotoImageView first = this.mHeartViewQueue.removeFirst();
        first.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(30.0f)));
        ImageLoader2.load(new ImageRequest(first, path), DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(30.0f));
        this.mAnimator.start(first, this, view -> recycleHeart(view));
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    public HeartAnimator getAnimator() {
        return this.mAnimator;
    }

    public void setAnimator(HeartAnimator animator) {
        // Children started by the old animator are removed first, so none is left running under it
        // once the new animator takes over.
        clearAnimation();
        this.mAnimator = animator;
    }

    public void setHeartResId() {
        this.mAnimator.setHeartSize(DensityUtils.dpToPx(40.0f), DensityUtils.dpToPx(40.0f), DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(30.0f));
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
        // In the layout editor nothing is set up, so mAnimator and mHeartViewQueue stay null
        // there.
        if (isInEditMode()) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{2130968640, 2130968641, 2130968642, 2130968704, 2130969209, 2130969210, 2130969261, 2130969262, 2130970375, 2130970376}, defStyle, 0);
        this.mAnimator = new DefaultHeartAnimator(HeartAnimator.Config.fromTypedArray(a));
        this.mHeartViewQueue = new LinkedList<>();
        // The TypedArray is recycled only after the animator config has been read from it.
        a.recycle();
    }
}
