/*
 * Handles taps on the top carousel. The tapped position picks an entry from the banner item's
 * advertise list. That entry's link is tracked, with the position appended to the event label and
 * attributes from buildUrlMap, and is then opened through LinkUtil.
 */
package com.quanoto.ui.home;

import android.view.View;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.widgets.banner.Banner;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.home.HomeTopBannerItem;

import java.util.Map;

class BannerClickListener implements Banner.OnBannerItemClickListener {

    private final HomeGoodsAdapter adapter;
    private final HomeTopBannerItem bannerItem;

    BannerClickListener(HomeGoodsAdapter adapter, HomeTopBannerItem bannerItem) {
        this.adapter = adapter;
        this.bannerItem = bannerItem;
    }


    @Override
    public void onBannerItemClick(View view, int position) {
        // position indexes getAdvertiseList() directly, so it must lie within that list; position
        // 2 reads the third advertise entry and yields the label suffix 2.
        String url = bannerItem.getAdvertiseList().get(position).getLinkUrl();
        Map<String, String> params = adapter.buildUrlMap(url);

        TrackUtils.trackEventWithAttributes("首页", "头图点击次数", "轮播图" + position, params);
        LinkUtil.openUrl(adapter.context, url);
    }
}
