/*
 * Handles taps on a cart promotion row. Outside edit mode, a non-empty link is first sent as a
 * tracking event with the link as its attribute. The link is then opened from the activity of the
 * adapter's fragment.
 */
package com.quanoto.ui.cart;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;

import java.util.HashMap;
import java.util.Map;

class ActivityLinkClickListener implements View.OnClickListener {

    final String url;

    final CartAdapter adapter;

    ActivityLinkClickListener(CartAdapter adapter, String link) {
        this.adapter = adapter;
        url = link;
    }

    @Override
    public void onClick(View v) {

        // In edit mode the tap is ignored, so promotion rows never navigate while goods are being
        // edited.
        if (adapter.mode != CartAdapter.Mode.MODE_EDIT) {

            if (!TextUtils.isEmpty(url)) {

                // 开始打点信息
                Map<String, String> map = new HashMap<>();
                map.put("活动页", url);
                TrackUtils.trackEventWithAttributes("购物车页面", "活动页点击", null, map);
                LinkUtil.openUrl(adapter.fragment.getActivity(), url);
            }
        }
    }
}
