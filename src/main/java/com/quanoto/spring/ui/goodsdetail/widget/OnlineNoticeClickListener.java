/*
 * Handles a tap on the site-wide notice shown in the goods detail upper part: when the notice has
 * a URL it opens that URL and logs a tracking event, and for content type 2 it first fills the
 * shared jump attributes with the goods id taken from the view's goodsDetail.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.text.TextUtils;

import com.quanoto.framework.ui.NoticeView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.model.goods.OnlineNotice;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

public final class OnlineNoticeClickListener implements NoticeView.NoticeClickListener {
    /**
     * The view supplies the context for opening the URL and, for content type 2, the goods id, so
     * its goodsDetail must be set by then.
     */
    final GoodsDetailUpperPartView view;
    final OnlineNotice notice;

    public OnlineNoticeClickListener(GoodsDetailUpperPartView view, OnlineNotice notice) {
        this.view = view;
        this.notice = notice;
    }

    @Override
    public final void onNoticeClick() {
        // A notice with an empty URL makes the tap do nothing, not even tracking.
        if (!TextUtils.isEmpty(notice.getSiteUrl())) {
            if (notice.getContentType() == 2) {
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", notice.getSiteUrl());
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", notice.getSiteUrl());
                GoodsDetailDotBuilder.jumpAttributeMap.put("ID", "" + view.goodsDetail.getGoodsId());
                GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "大促预热");
                GoodsDetailDotBuilder.jumpAttributeMap.put("Activity", notice.getDotName());
            }

            ActivityUtils.openUrl(view.getContext(), notice.getSiteUrl(), false);
            // Logged for every tap with a URL, whatever the content type.
            TrackUtils.trackEvent("全站通知", "点击数", notice.getSiteUrl());
        }
    }
}
