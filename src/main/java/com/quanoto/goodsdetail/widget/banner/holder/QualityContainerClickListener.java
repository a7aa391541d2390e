package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;

/**
 * Tap on the quality-goods overlay of BaseBannerHolder417: reports the overlay to the banner's adapter.
 */
final class QualityContainerClickListener implements View.OnClickListener {
    private final BaseBannerHolder417 holder;

    QualityContainerClickListener(BaseBannerHolder417 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onQualityContainerClick(v);
    }
}
