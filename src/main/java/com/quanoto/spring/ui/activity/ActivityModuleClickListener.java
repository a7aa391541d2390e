/*
 * Click handler for a small horizontal activity module. It opens the module's link, then logs a
 * click event for whichever of two page tokens is current.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

import com.quanoto.common.utils.LinkUtil;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.framework.ui.listener.OnSingleClickListener;
import com.quanoto.spring.model.activity.ActivityModule;

class ActivityModuleClickListener extends OnSingleClickListener {
    final ActivityListAdapter owner;
    final ActivityModule module;

    ActivityModuleClickListener(ActivityListAdapter owner, ActivityModule module) {
        this.owner = owner;
        this.module = module;
    }

    @Override
    public void onSingleClick(View v) {
        LinkUtil.openLink(owner.context, module.getLinkUrl());
        // Exceptions from the tracking calls are caught and dropped, so they cannot interrupt the
        // click after the link has opened.
        try {
            if ("活动tab页".equals(SessionState.getToken())) {
                SessionState.trackEventWithParams("活动tab页", "活动小横图", module.getLinkUrl(), null);
            }
            if("活动落地页".equals(SessionState.getToken())){
                SessionState.trackEventWithParams("活动落地页", SessionState.getExtraToken(), module.getLinkUrl(), null);
            }
        } catch (Exception e) {
        }
    }
}
