/*
 * Handles a tap on an advertisement row. It logs an analytics event whose attributes come from the
 * adapter's buildUrlMap for the ad's link, with no label, and then opens that same link through
 * LinkUtil in the adapter's context.
 */
package com.quanoto.ui.home;

import android.view.View;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.meta.AdvertiseItem;

class AdClickListener implements View.OnClickListener {

    private final HomeGoodsAdapter adapter;
    private final AdvertiseItem adItem;

    AdClickListener(HomeGoodsAdapter adapter, AdvertiseItem item) {
        this.adapter = adapter;
        this.adItem = item;
    }

    @Override
    public void onClick(View v) {
        String url = adItem.getLinkUrl();

        TrackUtils.trackEventWithAttributes("首页", "广告Banner点击数", null, adapter.buildUrlMap(url));
        LinkUtil.openUrl(adapter.context, url);
    }
}
