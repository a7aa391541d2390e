/*
 * Opens a section's link when its large image row is tapped, and records a B区 analytics event that
 * carries the target link.
 */
package com.quanoto.spring.ui.home;

import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.framework.ui.listener.OnSingleClickListener;
import com.quanoto.spring.model.activity.ActivityBSection;

import java.util.HashMap;
import java.util.Map;

class SectionClickListener extends OnSingleClickListener {
    final HomeAdapter adapter;
    final ActivityBSection section;

    SectionClickListener(HomeAdapter adapter, ActivityBSection section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onSingleClick(View v) {
        String url = section.getLinkUrl();
        // The link is opened before the null check, so only the analytics event depends on url
        // being non-null.
        LinkUtil.openLink(adapter.context, url);
        Map<String, String> params;
        if (url != null) {
            params = new HashMap();
            params.put("目标活动", url);
            SessionState.trackEventWithParams("首页", "B区", "活动结构1",
                    params);
        }
    }
}
