package com.quanoto.common.widgets.banner;

import android.view.View;

/** A picture page of a banner loaded from urls: the click goes to the banner's item listener. */
class ImageClickListener implements View.OnClickListener {
    final Banner banner;

    ImageClickListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.itemClickListener.onBannerItemClick(v, banner.currentItem);
    }
}
