package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;

/**
 * Tap on the deposit overlay of BaseBannerHolder417: reports the overlay to the banner's adapter.
 */
final class DrainageContainerClickListener implements View.OnClickListener {
    private final BaseBannerHolder417 holder;

    DrainageContainerClickListener(BaseBannerHolder417 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onDrainageContainerClick(v);
    }
}
