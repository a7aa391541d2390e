/*
 * Opens the module's link when its square image row is tapped, and reports the click through
 * HomeAdapter.reportActivityClick.
 */
package com.quanoto.spring.ui.home;

import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.framework.ui.listener.OnSingleClickListener;
import com.quanoto.spring.model.activity.ActivityModule;

class ModuleClickListener extends OnSingleClickListener {
    final HomeAdapter adapter;
    final ActivityModule module;

    ModuleClickListener(HomeAdapter adapter, ActivityModule module) {
        this.adapter = adapter;
        this.module = module;
    }

    @Override
    public void onSingleClick(View v) {
        String url = module.getLinkUrl();
        LinkUtil.openLink(adapter.context, url);
        // The link is opened even when url is null, but a click is reported only when a URL
        // exists.
        if (url != null) {
            adapter.reportActivityClick(url, "活动大图点击", "活动结构1");
        }
    }
}
