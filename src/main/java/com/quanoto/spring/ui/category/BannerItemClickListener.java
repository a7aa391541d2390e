/*
 * Handles taps on the category tab's banner. It opens the tapped item's site URL through LinkUtil,
 * then logs a banner event, but only while the session token equals the string
 * CategoryFragment.trackRefresh sets. The click position indexes fragment.bannerItems, which
 * CategoryDataCallback2 fills in the same order as the image URLs it hands to the banner.
 */
package com.quanoto.spring.ui.category;

import android.net.Uri;
import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.UrlConstants;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;

import java.util.HashMap;
import java.util.Map;

class BannerItemClickListener implements QuanotoBanner.OnBannerItemClickListener {
    final CategoryFragment fragment;

    BannerItemClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Navigation happens first and does not depend on any of the tracking branches below.
        LinkUtil.openLink(fragment.getActivity(), fragment.bannerItems.get(position).getSiteUrl());
        String sUrl = fragment.bannerItems.get(position).getSiteUrl();
        if (StringUtils.isNotBlank(sUrl)) {
            // URLs are classified by substring in this order: goods detail first, then the three
            // activity URL kinds, then everything else. Goods links record the ID parsed from the
            // URL, while the other two branches record the whole URL under different keys.
            if (sUrl.contains(UrlConstants.GOODS_DETAIL_URL)) {
                if (SessionState.getToken().equals("\u5206\u7c7btab\u9875")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("\u76ee\u6807\u5546\u54c1",
                            LinkUtil.parseId(Uri.parse(sUrl)));
                    // The event label is one-based, so position 0 gives banner1.
                    SessionState.trackEventWithParams("\u5206\u7c7btab\u9875",
                            "banner", "banner" + (position + 1), params);
                }
            } else if (sUrl.contains(UrlConstants.SPRING_ACTIVITY_URL)
                    || sUrl.contains(UrlConstants.H5_ACTIVITY_URL)
                    || sUrl.contains(UrlConstants.ACTIVITY_DETAIL_URL)) {
                if (SessionState.getToken().equals("\u5206\u7c7btab\u9875")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("\u76ee\u6807\u6d3b\u52a8\u9875", sUrl);
                    SessionState.trackEventWithParams("\u5206\u7c7btab\u9875",
                            "banner", "banner" + (position + 1), params);
                }
            } else {
                if (SessionState.getToken().equals("\u5206\u7c7btab\u9875")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("\u5176\u4ed6\u76ee\u6807", sUrl);
                    SessionState.trackEventWithParams("\u5206\u7c7btab\u9875",
                            "banner", "banner" + (position + 1), params);
                }
            }
        }

    }
}
