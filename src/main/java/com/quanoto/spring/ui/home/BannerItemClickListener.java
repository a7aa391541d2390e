/*
 * Handles a tap on a home banner slide. It looks up the tapped ImageModule in the list that
 * HomeAdapter.createBannerView passed in, opens that slide's link with the adapter's context, and
 * records an analytics event.
 */
package com.quanoto.spring.ui.home;

import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;
import com.quanoto.modules.main.model.spring.ImageModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BannerItemClickListener implements QuanotoBanner.OnBannerItemClickListener {
    final HomeAdapter adapter;
    final List banners;

    BannerItemClickListener(HomeAdapter adapter, List list) {
        this.adapter = adapter;
        this.banners = list;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The list is raw, so each entry is cast to ImageModule. The banner's position must index
        // into this same list.
        String url = ((ImageModule) banners.get(position)).getLinkUrl();
        LinkUtil.openLink(adapter.context, url);
        Map<String, String> params = new HashMap();
        params.put("目标url", url);
        // Slide labels count from 1 and position counts from 0, so a tap on the third slide
        // (position 2) is recorded as 轮播图3, with the target URL as a parameter.
        SessionState.trackEventWithParams(
                "首页", "A区", "轮播图" + (position + 1), params);
    }
}
