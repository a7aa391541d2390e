/*
 * Opens the link of the advertise in the owning FloatAdvertiseView when tapped, and does nothing
 * if the float advertise or its advertise item is null.
 */
package com.quanoto.spring.ui.home.widget;

import android.content.Context;
import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.meta.AdvertiseItem;

/**
 * 浮动广告图的点击监听
 */
class FloatAdvertiseClickListener implements View.OnClickListener {
	final Context context;
	final FloatAdvertiseView view;

	FloatAdvertiseClickListener(FloatAdvertiseView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// 点击图片后进入对应页面
		if (view.floatAdvertise != null) {
			AdvertiseItem advertise = view.floatAdvertise.getAdvertise();
			if (advertise != null) {
				LinkUtil.openLink(context, advertise.getLinkUrl());
			}
		}
	}
	
}
