/*
 * Handles a tap on the notice banner by opening the notice's target URL through LinkUtil and
 * logging a tracking event that carries that URL.
 */
package com.quanoto.ui.order;

import android.text.TextUtils;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.widgets.NoticeView;
import com.quanoto.meta.home.HomeNoticeItem;
import com.quanoto.spring.common.stat.SessionState;

class HomeNoticeClickListener implements NoticeView.NoticeViewListener {
	final HomeNoticeItem notice;
	final OrderManagerActivity activity;
	
	HomeNoticeClickListener(OrderManagerActivity activity, HomeNoticeItem item) {
		this.activity = activity;
		this.notice = item;
	}

	@Override
	public void onAction() {
		// A notice whose target URL is null or empty does nothing on tap, so there is no
		// navigation and no tracking.
		if (!TextUtils.isEmpty(notice.getNoticeTargetUrl())) {
            LinkUtil.openUrl(activity, notice.getNoticeTargetUrl());
            SessionState.trackEvent("全站通知", "点击数", notice.getNoticeTargetUrl());
        }
	}
}
