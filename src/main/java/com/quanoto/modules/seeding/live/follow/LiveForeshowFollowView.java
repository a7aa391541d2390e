/*
 * Shows a follow-state icon on a live preview card. initView creates one ImageView and adds it to
 * this view. The show methods then switch that image between the followed and not-followed
 * drawables, or hide it. The image view exists only after initView has run, so each show method
 * checks for null and does nothing before then. Which show method is called, and when, is decided
 * outside this class.
 */
package com.quanoto.modules.seeding.live.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.base.util.ext.view.ViewExtKt2;
import com.quanoto.seeding.SeedingResources;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LiveForeshowFollowView extends BaseLiveFollowView {
    private ImageView mFollowImg;

    static {
        ReportUtil.addClassCallTime(-474652949);
    }

    public LiveForeshowFollowView(Context context) {
        super(context);
    }

    public LiveForeshowFollowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LiveForeshowFollowView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void initView() {
        super.initView();
        // The image is created in code, not inflated, so this field stays null until initView is
        // called.
        this.mFollowImg = new ImageView(getContext());
        addView(this.mFollowImg);
    }

    @Override
    public final void showFocusedView() {
        ImageView imageView = this.mFollowImg;
        if (imageView != null) {
            imageView.setImageResource(SeedingResources.drawable.card_followed_little_live_foreshow);
        }
        ImageView imageView2 = this.mFollowImg;
        if (imageView2 != null) {
            ViewExtKt2.setVisible((View) imageView2, true);
        }
    }

    @Override
    public final void showUnFocusView() {
        ImageView imageView = this.mFollowImg;
        if (imageView != null) {
            imageView.setImageResource(SeedingResources.drawable.card_follow_little_live_foreshow);
        }
        ImageView imageView2 = this.mFollowImg;
        if (imageView2 != null) {
            ViewExtKt2.setVisible((View) imageView2, true);
        }
    }

    @Override
    public final void showEmptyView() {
        ImageView imageView = this.mFollowImg;
        if (imageView != null) {
            ViewExtKt2.setVisible((View) imageView, false);
        }
    }
}
