package com.quanoto.ui.home.widget;

import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.meta.AdvertiseItem;

/**
 * Opens an advertisement's link when an entry in the theme-pavilion style-eight grid is tapped.
 * The link is read from the item at tap time, and the adapter's context is used.
 */
class PavilionEightClickListener implements View.OnClickListener {
    final HomeThemePavilionStyleEight.ThemePavilionAdapter adapter;
    final AdvertiseItem item;

    PavilionEightClickListener(HomeThemePavilionStyleEight.ThemePavilionAdapter adapter, AdvertiseItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String url = item.getLinkUrl();
        LinkUtil.openUrl(adapter.context, url);
    }
}
