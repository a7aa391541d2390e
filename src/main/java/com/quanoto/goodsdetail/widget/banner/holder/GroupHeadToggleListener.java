package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Tap on the head of the group-buy overlay of BaseBannerHolder417: folds or unfolds the overlay.
 */
final class GroupHeadToggleListener implements View.OnClickListener {
    private final BaseBannerHolder417 holder;
    private final FrameLayout layoutView;
    private final LinearLayout bodyView;

    GroupHeadToggleListener(BaseBannerHolder417 holder, FrameLayout layoutView, LinearLayout bodyView) {
        this.holder = holder;
        this.layoutView = layoutView;
        this.bodyView = bodyView;
    }

    @Override
    public void onClick(View v) {
        holder.toggleGroupHead(layoutView, bodyView, v);
    }
}
