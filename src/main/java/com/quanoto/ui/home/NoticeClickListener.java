/*
 * Handles a tap on the site notice. The click is always tracked, with the target URL as the label.
 * Navigation happens only when that URL is non-empty and is not the literal text "null".
 */
package com.quanoto.ui.home;

import android.text.TextUtils;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.meta.home.HomeNoticeItem;
import com.quanoto.ui.home.widget.NoticeView2;

class NoticeClickListener implements NoticeView2.OnNoticeClickListener {

    private final HomeGoodsAdapter adapter;
    private final HomeNoticeItem noticeItem;

    NoticeClickListener(HomeGoodsAdapter adapter, HomeNoticeItem noticeItem) {
        this.adapter = adapter;
        this.noticeItem = noticeItem;
    }

    @Override
    public void onNoticeClick() {
        String noticeTargetUrl = this.noticeItem.getNoticeTargetUrl();
        TrackUtils.trackEvent("全站通知", "点击数", noticeTargetUrl);
        // A URL equal to the string "null" is treated like an empty one, so the tap is tracked but
        // nothing opens.
        if (!TextUtils.isEmpty(noticeTargetUrl) && !"null".equals(noticeTargetUrl)) {
            LinkUtil.openUrl(adapter.context, noticeTargetUrl);
        }
    }
}
