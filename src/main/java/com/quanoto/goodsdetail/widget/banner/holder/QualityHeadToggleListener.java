/*
 * Passes each click to BaseBannerHolder417.toggleQualityHead together with the frame and body
 * views fixed when the listener was made, so one instance serves one overlay.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;
import android.widget.FrameLayout;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;

/**
 * Tap on the head of the quality-goods overlay of BaseBannerHolder417: folds or unfolds the overlay.
 */
final class QualityHeadToggleListener implements View.OnClickListener {
    private final BaseBannerHolder417 holder;
    private final FrameLayout layoutView;
    private final MaxWidthHeightLinearLayout bodyView;

    QualityHeadToggleListener(BaseBannerHolder417 holder, FrameLayout layoutView, MaxWidthHeightLinearLayout bodyView) {
        this.holder = holder;
        this.layoutView = layoutView;
        this.bodyView = bodyView;
    }

    @Override
    public void onClick(View v) {
        // The tapped view goes along as the third argument, after the two views this listener was
        // built for.
        holder.toggleQualityHead(layoutView, bodyView, v);
    }
}
