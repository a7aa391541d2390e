package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;

/**
 * Tap on the group-buy overlay of BaseBannerHolder417: reports the overlay to the banner's adapter.
 */
final class GroupContainerClickListener2 implements View.OnClickListener {
    private final BaseBannerHolder417 holder;

    GroupContainerClickListener2(BaseBannerHolder417 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onGroupContainerClick(v);
    }
}
